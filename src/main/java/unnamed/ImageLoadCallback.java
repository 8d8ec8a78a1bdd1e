package unnamed;

/** Callback handed to ImageViewCallback by the list image loader (same shape as ImageLoadListener). */
public interface ImageLoadCallback extends ImageLoadListener {
}
