package unnamed;

/** Another name under which the app reaches its Universal-Image-Loader instance. */
public final class ImageFetcher {
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
