package unnamed;

/** Another name under which the app reaches its Universal-Image-Loader instance. */
public final class ImageDisplayer {
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
