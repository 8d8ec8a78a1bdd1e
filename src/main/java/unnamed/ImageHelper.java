/*
 * Wraps an ImageEngine sized from the screen and the app's memory class, and loads images into
 * ImageViews through it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

public final class ImageHelper {
    private ImageEngine imageEngine;

    public ImageHelper(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        // Half the longer screen side is passed as both engine size arguments, e.g. 1080x1920
        // gives 1920 / 2 = 960.
        int cacheSize = dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
        String cacheDirectory = context.getPackageName();
        ImageCacheConfig iconf = new ImageCacheConfig(context, cacheDirectory);
        // A quarter of the memory class in bytes, e.g. a 64 MB class gives 64 * 0.25 * 1024 * 1024
        // = 16777216.
        iconf.memoryCacheSize = Math.round(((float) ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 0.25f * 1024.0f * 1024.0f);
        cacheSize /= 2;
        this.imageEngine = new ImageEngine(context, cacheSize, cacheSize);
        this.imageEngine.fadeIn = false;
        this.imageEngine.setCacheConfig(iconf);
    }

    private void loadImage(String url, ImageView imageView, int defaultImageRid, boolean useDefaultAtFailed, ImageLoadListener callback) {
        this.imageEngine.loadImage(url, imageView, defaultImageRid, true, null);
    }

    public final void setLoadingImage(int resid) {
        this.imageEngine.setLoadingImage(resid);
    }

    public final void display(String url, ImageView imageView) {
        loadImage(url, imageView, 0, true, null);
    }

    /** position: the row of a list the view shows (every caller passes it); the loading image is the one set. */
    public final void display(String url, ImageView imageView, int position) {
        loadImage(url, imageView, 0, true, null);
    }
}
