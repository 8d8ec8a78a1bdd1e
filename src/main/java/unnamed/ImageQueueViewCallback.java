/*
 * Adapts ImageLoadListener to an ImageView. A successful load sets the bitmap on the view given at
 * construction, and the url argument is not checked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageQueueViewCallback implements ImageLoadListener {
    private final ImageView imageView;
    final ImageLoadQueue loader;

    ImageQueueViewCallback(ImageLoadQueue loader, ImageView imageview) {
        super();
        this.loader = loader;
        this.imageView = imageview;
    }

    @Override
    public final void onLoadSuccee(String url, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

}
