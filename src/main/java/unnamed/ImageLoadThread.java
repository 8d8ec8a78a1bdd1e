/*
 * Worker loop that drains the ImageLoadQueue's task queue and resolves each url from the memory
 * cache, then from a disk file, then from the network. Each task goes to an ImageResultHandler,
 * which was built when this thread object was constructed, so results are handled on the
 * constructing thread's Looper, not on this worker. When the queue is empty the thread waits on
 * the queue object with waiting set. If interrupted while waiting, it starts a replacement thread
 * and exits.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

/**
 * 从队列中取出任务并加载图片的工作线程
 */
final class ImageLoadThread extends Thread {
	final ImageLoadQueue loader;

	private Handler handler = new ImageResultHandler(this);

	/**
	 * @param loader
	 */
	public ImageLoadThread(ImageLoadQueue loader) {
		super();
		this.loader = loader;
	}

	/**
	 * 工作线程启动
	 */
	@Override
	public final void run() {
		while (loader.running) {
			if (loader.taskQueue.size() > 0) {
				Bitmap bitmap = null;
				// 获取下载任务
				ImageLoadTask task;
				// Polls under the queue's lock, the same monitor the wait block below uses.
				synchronized (loader) {
					task = loader.taskQueue.poll();
				}
				LogUtil.verbose("loadImgQueue", "开始下载 ： " + task.toString());
				String imgUrl = task.url;
				InputStream is = null;
				InputStream fis = null;
				// 先从内存缓存读取
				bitmap = ImageMemoryCache.getInstance().get(imgUrl);
				if (bitmap != null) {
					// 本地获取
					task.bitmap = bitmap;
				} else if (StringUtil.allNotBlank(imgUrl)) {
					// The disk cache file name is derived from the url, so one url maps to one
					// file.
					String fileName = Md5Util.md5(imgUrl);
					try {
						// 从磁盘获得缓存图片
						// 如果本地缓存图片存在
						fis = FileCache.getStream(fileName);
						if (fis != null) {
							// ----------------------------------------从本地文件获取图片---------------------------------
							BitmapFactory.Options options = new BitmapFactory.Options();
							// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888,
							// halving decoded memory.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inPurgeable = true;
							options.inInputShareable = true;
							bitmap = BitmapFactory.decodeStream(fis, null,
									options);
							LogUtil.debugWithTag("loadImgQueue", " run file url = "
									+ imgUrl + "  bitmap = " + bitmap);
							LogUtil.verbose("loadImgQueue", "读文件完成 ： ");
							task.bitmap = bitmap;
						} else {
							// ----------------------------------------从网络获取图片---------------------------------
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// 探测图片大小
							if (task.width > 0) { // 有尺寸，探测
								is = HttpFetcher.fetch(imgUrl);
								// 只进行大小判断
								opt.inJustDecodeBounds = true;
								// 调用此方法后option中就包含图片的原始宽高信息
								BitmapFactory.decodeStream(is, null, opt);
								// 计算采样率
								if (opt.outWidth > task.width) {
									// Rounded ratio of source width to wanted width; e.g. a 1000
									// px source with width 300 gives 1000/300 + 0.5 = 3.83,
									// truncated to 3. A source that is not wider keeps the default
									// sample size and decodes at full size.
									opt.inSampleSize = (int) ((float) opt.outWidth
											/ task.width + 0.5);
								}
								LogUtil.errorWithTag("loadImgQueue",
										"net_w = " + opt.outWidth
												+ " load.minw = "
												+ task.width
												+ " opt.size = "
												+ opt.inSampleSize);
								// The next decode returns pixels, so it needs a new stream: the
								// bounds probe has consumed this one.
								opt.inJustDecodeBounds = false;
							}
							// 获取图片对象
							fis = HttpFetcher.fetch(imgUrl);
							opt.inPreferredConfig = Bitmap.Config.RGB_565;
							opt.inPurgeable = true;
							opt.inInputShareable = true;
							bitmap = BitmapFactory.decodeStream(fis, null, opt);
							LogUtil.verbose("loadImgQueue", "下载完成 ： "
									+ FileCache.save(bitmap, fileName));
							task.bitmap = bitmap;
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// ----------------------------------------------关闭输入流--------------------------------
						try {
							// Each close has its own try, so a failure on one stream still lets
							// the other close.
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							is.close();
							LogUtil.errorWithTag("loadImgQueue",
									"关闭输入流");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// ----------------------------------------------下载完成---------------------------------
				} // 路径判断
				// ----------------------------------------------返回数据---------------------------------
				Message msg = new Message();
				msg.obj = task;
				// The task is posted even when no bitmap was loaded, and the handler then drops
				// it.
				handler.sendMessage(msg);
			} else { // 工作队列空，进入等待
				// 保护工作队列
				synchronized (loader) {
					LogUtil.errorWithTag("loadImgQueue", "图片线程睡觉");
					loader.waiting = true;
					try {
						// Checks the size again under the lock, so a task added after the outer
						// check does not leave the thread waiting.
						if (loader.taskQueue.size() == 0) loader.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						loader.loaderThread.interrupt();
						loader.loaderThread = null;
						loader.loaderThread = new ImageLoadThread(loader);
						loader.loaderThread.start();
						loader.waiting = false;
						return;
					}
					loader.waiting = false;
				}
			}
		}
	}
}
