/*
 * Holds one pending image load: the owning queue, the URL, the listener to call and an optional
 * target size.
 */
package unnamed;

import android.graphics.Bitmap;

final class ImageLoadTask {

    /**
     * 图片加载队列
     */
    final ImageLoadQueue loader;
    String url;
    /**
     * 加载成功接口
     */
    ImageLoadListener callback;

    int width = -1, height = -1;

    Bitmap bitmap;

    public ImageLoadTask(ImageLoadQueue loader, String url, ImageLoadListener callback, int width, int height) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
        // The size is stored only while the queue's sizeEnabled is on; otherwise both stay -1.
        if(loader.sizeEnabled) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Returns the URL, which is what the queue's log line prints.
     */
    @Override
    public final String toString() {
        return this.url;
    }

}
