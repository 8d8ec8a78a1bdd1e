package unnamed;

/** Callback of ImageEngine.loadImage: told when the bitmap has been loaded. */
public interface ImageCallback extends ImageLoadListener {
}
