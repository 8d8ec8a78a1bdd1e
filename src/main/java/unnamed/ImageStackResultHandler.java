/*
 * Takes finished ImageRequests from ImageStackLoadThread, caches each loaded bitmap in memory and
 * passes it to the request's ImageTarget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 
 * <br>
 * 类描述 接受异步加载回来消息<br>
 * 
 */
final class ImageStackResultHandler extends Handler {

	/**
	 * @param loadThread
	 */
	ImageStackResultHandler(final ImageStackLoadThread loadThread) {
		this.loaderThread = loadThread;
	}

	final ImageStackLoadThread loaderThread;
	/**
	 * 返回结果 处理
	 */
	@Override
	public final void handleMessage(Message msg) {
		ImageRequest load = (ImageRequest) msg.obj;
		Bitmap bitmap = load.bitmap;
		// A request whose load failed carries a null bitmap and gets no callback.
		if (bitmap != null) {
			ImageMemoryCache.getInstance().put(load.url, bitmap);// 加入内存
			// 返回给ui线程界面
			load.callback.onLoadSuccee(load.url, bitmap);
		}
	}
}
