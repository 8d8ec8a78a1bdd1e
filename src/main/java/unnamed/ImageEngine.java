package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image fetcher behind ImageHelper (the renamed BitmapFun ImageFetcher), on top of the app's
 * Universal-Image-Loader: bitmaps are decoded no larger than the size given here.
 */
public class ImageEngine {
	/**
	 * Read by every later loadImage call, since each call builds its options anew.
	 */
	public boolean fadeIn = true;
	private final ImageSize size;
	private int loadingImage;
	private boolean cached;

	public ImageEngine(Context context, int width, int height) {
		// Bitmaps are decoded no larger than this size.
		size = new ImageSize(width, height);
	}

	public void setCacheConfig(ImageCacheConfig config) {
		// Any non-null config turns on both memory and disk caching. Its contents are not read.
		cached = config != null;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/** Shows defaultRes (or the loading image) until the bitmap arrives, and on failure when useDefaultAtFailed. */
	public void loadImage(String url, ImageView imageView, int defaultRes, boolean useDefaultAtFailed, final ImageLoadListener callback) {
		// A defaultRes of 0 falls back to the loading image, which stays 0 until setLoadingImage
		// is called.
		int res = defaultRes != 0 ? defaultRes : loadingImage;
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res)
				.showImageOnFail(useDefaultAtFailed ? res : 0).cacheInMemory(cached).cacheOnDisk(cached);
		if (fadeIn) {
			// 200 ms fade on each displayed bitmap.
			options.displayer(new FadeInBitmapDisplayer(200));
		}
		// The final null is the progress listener, so no progress is reported.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options.build(), size,
				callback == null ? null : new SimpleImageLoadingListener() {
					// Only successful loads reach the callback. Failures and cancellations are not
					// passed on.
					@Override
					public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
						callback.onLoadSuccee(uri, bitmap);
					}
				}, null);
	}
}
