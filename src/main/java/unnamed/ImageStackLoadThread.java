/*
 * Worker loop for ImageStackLoader. It pops the newest request from the loader's stack and
 * resolves the url from the memory cache, then from a disk cache file, then from the network,
 * saving network results to disk. Each finished request is posted to an ImageStackResultHandler,
 * bound at construction to the Looper of the thread that built this object. When the stack is
 * empty the thread waits on the loader with waiting set, and loadWithSize checks that flag before
 * notifying. If interrupted while waiting, it starts a replacement thread and exits.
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
 * 从请求栈中取出请求并加载图片的工作线程
 */
final class ImageStackLoadThread extends Thread {
	final ImageStackLoader loader;

	private Handler handler = new ImageStackResultHandler(this);

	/**
	 * @param loader
	 */
	public ImageStackLoadThread(ImageStackLoader loader) {
		super();
		this.loader = loader;
	}

	/**
	 * 工作线程启动
	 */
	@Override
	public final void run() {
		while (loader.running) {
			if (loader.requestStack.size() > 0) {
				Bitmap bitmap = null;
				// 获取下载任务
				ImageRequest load = loader.requestStack.pop();
				LogUtil.infoWithTag("loadImgStack", "开始加载 ： " + load.toString());
				String imgUrl = load.url;
				InputStream is = null;
				InputStream fis = null;
				// 先从内存缓存读取
				bitmap = ImageMemoryCache.getInstance().get(imgUrl);
				if (bitmap != null) {
					// 本地获取
					load.bitmap = bitmap;
					LogUtil.debugWithTag("loadImgStack", "缓存加载完 ：bitmap =  " + bitmap);
				} else if (StringUtil.allNotBlank(imgUrl)) {
					// The file name is derived from the url, so each url maps to one disk cache
					// file.
					String fileName = Md5Util.md5(imgUrl);
					try {
						// 从磁盘获得缓存图片
						// 如果本地缓存图片存在
						fis = FileCache.getStream(fileName);
						if (fis != null) {
							// ----------------------------------------从本地文件获取图片---------------------------------
							LogUtil.debugWithTag("loadImgStack",
									"文件加载：" + PropertyConfig.CACHE_DIR + fileName);

							BitmapFactory.Options options = new BitmapFactory.Options();
							// RGB_565 uses two bytes per pixel instead of four, halving decoded
							// memory.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inPurgeable = true;
							options.inInputShareable = true;
							bitmap = BitmapFactory.decodeStream(fis, null,
									options);
							LogUtil.verbose("loadImgStack",
									"文件加载完成：bitmap = " + bitmap);
							load.bitmap = bitmap;
						} else {
							LogUtil.verbose("loadImgStack",
									"网络加载 ：load.minW = " + load.minWidth);
							// ----------------------------------------从网络获取图片---------------------------------
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// 探测图片大小
							if (load.minWidth > 0) { // 有尺寸，探测
								is = HttpFetcher.fetch(imgUrl);
								// 只进行大小判断
								opt.inJustDecodeBounds = true;
								// 调用此方法后option中就包含图片的原始宽高信息
								BitmapFactory.decodeStream(is, null, opt);
								// 计算采样率
								if (opt.outWidth > load.minWidth) {
									// Rounded width ratio; e.g. an 800 px source with minWidth 200
									// gives 4.5, truncated to 4. A source no wider than minWidth
									// keeps the default and decodes at full size.
									opt.inSampleSize = (int) ((float) opt.outWidth
											/ load.minWidth + 0.5);
								}
								LogUtil.errorWithTag("loadImgStack",
										"net_w = " + opt.outWidth
												+ " load.minw = "
												+ load.minWidth
												+ " opt.size = "
												+ opt.inSampleSize);
								// With bounds-only turned off, the next decode returns pixels;
								// that decode needs a second fetch because the probe has consumed
								// this stream.
								opt.inJustDecodeBounds = false;
							}
							// 获取图片对象
							fis = HttpFetcher.fetch(imgUrl);
							opt.inPreferredConfig = Bitmap.Config.RGB_565;
							opt.inPurgeable = true;
							opt.inInputShareable = true;
							bitmap = BitmapFactory.decodeStream(fis, null, opt);
							LogUtil.verbose("loadImgStack", "网络加载完 ： bitmap = "
									+ bitmap);
							load.bitmap = bitmap;
							LogUtil.verbose("loadImgStack", "缓存到文件 ： saved = "
									+ FileCache.save(bitmap, fileName));
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// ----------------------------------------------关闭输入流--------------------------------
						try {
							// Separate tries, so a failed close of one stream does not skip the
							// other.
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// ----------------------------------------------下载完成---------------------------------
				} // 路径判断
				LogUtil.warnWithTag("loadImgStack", "加载结束 ：load.bitmap = "+ load.bitmap);
				// ----------------------------------------------返回数据---------------------------------
				Message msg = new Message();
				msg.obj = load;
				handler.sendMessage(msg);
				// After each request the thread runs a garbage collection and sleeps 200 ms, so it
				// handles at most five requests per second.
				System.gc();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else { // 工作队列空，进入等待
				// 保护工作队列
				synchronized (loader) {
					LogUtil.infoWithTag("loadImgStack", "图片线程睡觉");
					loader.waiting = true;
					try {
						// The stack size is rechecked under the loader's lock so that a request
						// pushed just before does not get left waiting.
						if (loader.requestStack.size() == 0) loader.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						// The replacement is stored in loader.loadThread and started before this
						// run returns.
						loader.loadThread.interrupt();
						loader.loadThread = null;
						loader.loadThread = new ImageStackLoadThread(loader);
						loader.loadThread.start();
						loader.waiting = false;
						return;
					}
					loader.waiting = false;
				}
			}
		}
	}
}
