/*
 * One pending load for ImageStackLoader: the url, the target to notify, the wanted size and, once
 * loaded, the bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 
 * <br>
 * 图片任务内容
 * 
 */
final class ImageRequest {
	/**
	 * 图片加载完成后回调
	 */
	ImageTarget callback;
	/**
	 * 图片绝对地址
	 */
	String url;
	/**
	 * 期望宽度
	 */
	int minWidth;

	public ImageRequest(ImageStackLoader owner ,String imgUrl, ImageTarget callback,
			int minWidth, int minHeight) {
		this.owner = owner;
		this.minWidth = -1;
		this.minHeight = -1;
		this.url = imgUrl;
		this.callback = callback;
		// Sizes stay -1 unless the owner has sizeLimitEnabled, and -1 makes the worker skip
		// downsampling.
		if (owner.sizeLimitEnabled) {
			this.minHeight = minHeight;
			this.minWidth = minWidth;
		}
	}

	final ImageStackLoader owner;
	/**
	 * 下载完的图片
	 */
	Bitmap bitmap;
	/**
	 * 期望高度
	 */
	int minHeight;

	@Override
	public final boolean equals(Object o) {
		// Two requests match on the same url, or on callbacks that ImageTarget.equals treats as
		// equal.
		return toString().equals(o.toString())
				|| callback.equals(((ImageRequest) o).callback);
	}

	@Override
	public final String toString() {
		return url;
	}
}
