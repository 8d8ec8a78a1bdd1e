/*
 * Takes finished tasks from ImageLoadThread, stores each loaded bitmap in the memory cache and
 * hands it to the task's callback.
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
final class ImageResultHandler extends Handler {

	/**
	 * @param loadThread
	 */
	ImageResultHandler(final ImageLoadThread loadThread) {
		this.loaderThread = loadThread;
	}

	final ImageLoadThread loaderThread;
	/**
	 * 返回结果 处理
	 */
	@Override
	public final void handleMessage(Message msg) {
		ImageLoadTask task = (ImageLoadTask) msg.obj;
		Bitmap bitmap = task.bitmap;
		// A task with no bitmap ends here with no callback, so a failed load reaches the caller as
		// nothing.
		if (bitmap != null) {
			LogUtil.verbose("loadImgQueue", "返回： " + task.url);
			ImageMemoryCache.getInstance().put(task.url, bitmap);// 加入内存
			// 返回给ui线程界面
			task.callback.onLoadSuccee(task.url, bitmap);
		}
	}
}
