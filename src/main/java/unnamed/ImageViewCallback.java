/*
 * ImageTarget that puts a loaded bitmap on one ImageView, but only if ImageListLoader still maps
 * that view to the index this callback was made for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * 
 * <br>
 */
final class ImageViewCallback extends ImageTarget {
	private final ImageView view;
	private final int index;
	private final boolean setAsImage;
	private final ImageLoadListener callback;

	/**
	 * @param view
	 * @param index
	 * @param setAsImage
	 * @param callback
	 */
	ImageViewCallback(ImageListLoader loader, ImageView view, int index, boolean setAsImage,
			ImageLoadListener callback) {
		
		this.owner = loader;
		this.view = view;
		this.index = index;
		this.setAsImage = setAsImage;
		this.callback = callback;
	}

	final ImageListLoader owner;
	/**
	 * 异步完成时候
	 * 
	 * @param imgUrl
	 *            图片路径，唯一标示
	 * @param bitmap
	 *            下载的图片对象
	 */
	@Override
	public final void onLoadSuccee(String imgUrl, Bitmap bitmap) {
		String key = view.toString();
		LogUtil.infoWithTag("loadImgList","异步的到图片 Key = " + key + " index" + index + " signIndex = "+ owner.viewIndexMap.get(key));
		// The key is the view's toString, the same key display used; e.g. a view asked for index 5
		// and then 9 now maps to 9, so the result for index 5 is dropped.
		if (owner.viewIndexMap.containsKey(key)
				&& owner.viewIndexMap.get(key) == index) {
			// setAsImage sets the bitmap as the image content; otherwise the bitmap is wrapped as
			// the background drawable.
			if (setAsImage) {
					view.setImageBitmap(bitmap);
			} else {
					view.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
			}
			LogUtil.verbose("loadImgList","异步设置了图片");
		} else {
			LogUtil.warnWithTag("loadImgList", "放弃设置过时图片");
		}
	}
}
