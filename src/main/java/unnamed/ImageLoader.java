package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's entry to Universal-Image-Loader under the name it imports: the calls go to UIL's one
 * ImageLoader (MyApplication inits it); display/load are the shorter names some callers use.
 */
public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		uil.init(configuration);
	}

	public void displayImage(String uri, ImageView view) {
		uil.displayImage(uri, view);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		uil.displayImage(uri, view, options);
	}

	public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
		uil.displayImage(uri, view, listener);
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		uil.displayImage(uri, view, options, listener);
	}

	public void loadImage(String uri, ImageLoadingListener listener) {
		uil.loadImage(uri, listener);
	}

	public void display(String uri, ImageView view) {
		displayImage(uri, view);
	}

	public void display(String uri, ImageView view, DisplayImageOptions options) {
		displayImage(uri, view, options);
	}

	public void display(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
		displayImage(uri, view, options, listener);
	}

	public void load(String uri, ImageView view) {
		displayImage(uri, view);
	}
}
