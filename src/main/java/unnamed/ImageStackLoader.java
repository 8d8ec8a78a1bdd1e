/*
 * Singleton front end that answers from the memory cache at once, or else pushes an ImageRequest
 * on a stack for its worker thread, which starts when the instance is first made. Requests are
 * served newest first, and the worker is woken only when it has reported waiting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Stack;

/**
 * 
 * <br>
 * 通过图片工作线程获得图片，后请求的先加载<br>
 */
public final class ImageStackLoader {
	private static ImageStackLoader instance;

	boolean waiting = false;
	boolean running = true;

	public boolean sizeLimitEnabled = true;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static ImageStackLoader getInstance() {
		if (instance == null) {
			instance = new ImageStackLoader();
		}
		return instance;
	}

	Stack<ImageRequest> requestStack = new Stack<ImageRequest>();
	ImageStackLoadThread loadThread;

	/**
	 * 建立本类的同时启动工作线程
	 */
	private ImageStackLoader() {
		loadThread = new ImageStackLoadThread(this);
		loadThread.start();
	}

	/**
	 * 加载图片 直接加载 由调度线程管理
	 * 
	 * @param url
	 */
	public final void load(String url, ImageTarget imageTarget) {
		loadWithSize(url, imageTarget, -1, -1);
	}

	/**
	 * 下载图片
	 * 
	 * @param minWidth 希望下载的最小尺寸
	 * @param imgUrl
	 * @param imageTarget
	 */
	public final void loadWithSize(String imgUrl, ImageTarget imageTarget,
			int minWidth, int minHeight) {
		// An empty url or a null target is ignored with no callback.
		if (TextUtils.isEmpty(imgUrl) || imageTarget == null) {
			return;
		}
		Bitmap bitmap;
		bitmap = ImageMemoryCache.getInstance().get(imgUrl);// 去缓存找
		if (bitmap != null) {
			// A cache hit calls the target on the caller's thread before returning.
			imageTarget.onLoadSuccee(imgUrl, bitmap);
		} else {
			ImageRequest imageLoadTask = new ImageRequest(this, imgUrl,
					imageTarget, minWidth, minHeight);
			// The push happens before the lock; the worker rechecks the stack under the same lock
			// before waiting, so the request is not missed.
			requestStack.push(imageLoadTask);
			// 启动图片加载线程
			synchronized (this) {
				LogUtil.infoWithTag("loadImgStack", "图片线程被唤醒isWaiting = " + waiting);
				if (waiting) {
					// 唤醒图片加载线程
					LogUtil.infoWithTag("loadImgStack", "图片线程被唤醒");
					this.notifyAll();
				}
			}
		}
	}

	/**
	 * 移除所有的请求
	 */
	public final void clearStack() {
		// Pending requests are dropped without callbacks; a request the worker has already popped
		// still completes.
		requestStack.clear();
		LogUtil.infoWithTag("loadImgStack", "移除全部 ： ");
	}
}
