/*
 * Shows remote images in list ImageViews. A cache hit is shown at once; otherwise a sized load
 * goes to ImageStackLoader with an ImageViewCallback, which checks viewIndexMap so that only the
 * newest index asked for each view is drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <br>
 */
public final class ImageListLoader {

	Map<String, Integer> viewIndexMap = new HashMap<String, Integer>(6);

	/**
	 * 手动缓存
	 * @param imageUrl
	 *            图片路径
	 * @param imageView
	 *            imageview 控件
	 * @param index
	 *            缓存坐标判断是否过期
	 */
	public final void display(String imageUrl, ImageView imageView,
			int index) {
		// 判断当前存入图片是否过期
		Integer signIndex = viewIndexMap.put(imageView.toString(), index);
		LogUtil.infoWithTag(
				"loadImgList",
				"start key = " + imageView.toString() + " index" + index
						+ " indexoff = " + signIndex);
		Bitmap bitmap = ImageMemoryCache.getInstance().get(imageUrl);// 去缓存找
		if (bitmap != null) {
			// 本地获取
			imageView.setImageBitmap(bitmap);
			LogUtil.verbose("loadImgList", "本地获得并设置了图片");
		} else {
			// 获取网络图片
			ImageViewCallback callback = new ImageViewCallback(this, imageView, index, true, null);
			ImageStackLoader.getInstance().loadWithSize(imageUrl,
					callback, imageView.getWidth(), imageView.getHeight());
		}

	}

}
