/*
 * Runs image loads for the whole process through one queue and one background ImageLoadThread,
 * which the private constructor starts. A request first checks ImageMemoryCache; on a hit the
 * bitmap goes to the caller at once, on the calling thread. On a miss, an ImageLoadTask is added
 * to taskQueue under this instance's lock, and notifyAll wakes any thread waiting on it while
 * waiting is set. The loader thread is given this instance, so taskQueue and the waiting and
 * running flags are state shared with it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.LinkedList;

public final class ImageLoadQueue {

    public boolean sizeEnabled = true;
    boolean waiting = false;
    boolean running = true;
    /**
     * 图片加载队列
     */
    LinkedList<ImageLoadTask> taskQueue = new LinkedList<ImageLoadTask>();
    /**
     * 图片加载线程
     */
    ImageLoadThread loaderThread = new ImageLoadThread(this);
    /**
     * 实例 懒加载
     */
    private static ImageLoadQueue instance;


    /**
     * The first call creates the instance, which also starts the loader thread.
     */
    public static ImageLoadQueue getInstance() {
        if (instance == null) {
            instance = new ImageLoadQueue();
        }
        return instance;
    }

    private ImageLoadQueue() {
        loaderThread.start();
    }

    /**
     * 加入图片加载队列
     * @param url      图片URL
     * @param callback 加载成功回调接口
     * @param width    图片宽
     * @param height   图片高
     */
    private void enqueueLoad(String url, ImageLoadListener callback,
                             int width, int height) {
        // An empty URL or a missing callback is dropped silently, and no callback is ever made.
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        //找内存中的缓存
        Bitmap bitmap = ImageMemoryCache.getInstance().get(url);
        if (bitmap != null) {
            callback.onLoadSuccee(url, bitmap);
        } else {//图片加载线程
            ImageLoadTask task = new ImageLoadTask(ImageLoadQueue.this, url, callback, -1, -1);
            // The queue is shared with the loader thread, so it is only changed while holding the
            // same monitor the wake-up below uses.
            synchronized (this) {
                taskQueue.offer(task);
            }
            LogUtil.verbose("loadImgQueue", "加入下载 ： " + task.toString());
            // notifyAll must be called while holding the monitor, otherwise it throws
            // IllegalMonitorStateException.
            synchronized (this) {
                if (this.waiting) {
                    LogUtil.errorWithTag("loadImgQueue", "图片线程被唤醒");
                    notifyAll();//图片加载，唤醒线程
                }
            }
        }
    }

    /**
     * An empty URL or a null view does nothing. On a cache miss, the bitmap is set later by
     * ImageQueueViewCallback.
     */
    public final void displayImage(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            if (imageView != null) {
                Bitmap bitmap = ImageMemoryCache.getInstance().get(url);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    enqueueLoad(url, new ImageQueueViewCallback(this, imageView),  -1, -1);
                }
            }
        }
    }

    public final void loadImage(String url, ImageLoadListener callback) {
        enqueueLoad(url, callback, -1, -1);
    }
}
