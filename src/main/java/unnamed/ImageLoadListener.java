package unnamed;

import android.graphics.Bitmap;

/**
 * 
 * <br>
 * 图片加载回调接口<br>
 * 
 */
public interface ImageLoadListener {
	/**
	 * 异步完成时候
	 * @param imgUrl 图片路径，唯一标示
	 * @param bitmap 下载的图片对象
	 */
	void onLoadSuccee(String imgUrl, Bitmap bitmap);

}
