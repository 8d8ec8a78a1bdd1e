package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewCallback2 implements ImageLoadListener {
    private final ImageView imageView;
    final ImageLoadQueue loader;

    ImageViewCallback2(ImageLoadQueue loader, ImageView imageview) {
        super();
        this.loader = loader;
        this.imageView = imageview;
    }

    @Override
    public final void onLoadSuccee(String url, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

}
