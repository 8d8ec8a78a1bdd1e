/*
 * Loads several images with Universal Image Loader, rounds each, and merges them through
 * ImageMultiCircle into one grid bitmap for an ImageView. load keys the result by the MD5 of the
 * concatenated URLs, trying a soft-reference memory cache first and then a file through
 * BitmapUtil. On a miss it starts one request per URL, and rebuilds, caches and saves the merged
 * image as each one completes. A cache hit and each start, completion, failure or cancellation
 * post an empty message. handleMessage then offers the cached bitmap to the optional callback and
 * sets any non-null one on the view unless the callback returns true.
 */
package com.dorlavo.beiligong.view.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.Md5Util;

public class LoadImageMultiCircle implements Handler.Callback {
	private String[] urls;
	private Bitmap defaultBitmap;
	private int column;
	private ImageView imageView;
	private boolean isRealTimeRefresh = true;
	// 一致变量，加载多url时需一致，以便缓存
	private String uniqueVariable;
	Handler handler;
	// 缓存已读取的bitmap，key=mulitiuri
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	// 回调
	private GroupImageLoad.CallBack callback;
	ImageMultiCircle mulImage;

	public LoadImageMultiCircle(int column, ImageView imageView, String[] urls) {
		this.imageView = imageView;
		this.urls = urls;
		this.column = column;
		// Handler(this) binds to the Looper of the constructing thread, so the object must be
		// created on a thread with a Looper, and handleMessage then runs on that thread.
		handler = new Handler(this);
	}

	// 默认图标
	final void errorToDefaultICON() {
		// 背景替换
		View parent = (View) imageView.getParent();
		parent.setBackgroundResource(R.drawable.bg_pic);
			imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
			imageView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Caches whatever merged image exists now, with default cells for URLs not yet loaded;
		// this runs when each request starts as well as on failure or cancellation.
		bitmapCache.put(uniqueVariable, new SoftReference<Bitmap>(mulImage.getBitmap()));
		handler.sendEmptyMessage(0);
	}

	// 有url可加载时返回true
	private boolean invalid() {
		return urls != null && urls.length != 0;
	}

	/**
	 * The URLs are joined with no separator, so ["ab","c"] and ["a","bc"] give the same key.
	 */
	private String mergeUrls() {
		String result = "";
		for (int i = 0, len = urls.length; i < len; ++i)
			result += urls[i];
		return result;
	}

	// 保存bitmap
	final void saveBitmap(Bitmap bitmap) {
		bitmapCache.put(uniqueVariable, new SoftReference<Bitmap>(bitmap));
		BitmapUtil.bitmapToSDFile(uniqueVariable, bitmap);
	}

	public Bitmap getExistImage() {
		// The SoftReference may have been cleared by the garbage collector; in that case the file
		// copy is read back and cached again.
		SoftReference<Bitmap> srf = bitmapCache.get(uniqueVariable);
		Bitmap bitmap = srf != null ? srf.get() : null;
		if (bitmap == null) {
			bitmap = BitmapUtil.sdFileToBitmap(uniqueVariable);
			if (bitmap != null) {
				bitmapCache.put(uniqueVariable, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reads the bitmap under the current key; a true result from callback.complete leaves the
		// view untouched.
		Bitmap bitmap = bitmapCache.get(uniqueVariable).get();
		// 完成
		boolean isFin = callback != null ? callback.complete(urls, bitmap) : false;
		// 完成依然生成图标
		if (bitmap != null && !isFin && bitmap != null) {
			// 刷新图像
			imageView.setImageBitmap(bitmap);
		}
		return false;
	}

	public void load(int width, int height) {
		if (!invalid())
			return;
		// 图像合并
		mulImage = new ImageMultiCircle(imageView, column, urls);
		// 设置高宽
		mulImage.setSize(width, height);
		mulImage.setDefaultBitmap(defaultBitmap);
		// 获取一致变量
		uniqueVariable = Md5Util.md5(mergeUrls());
		// 获取已有bitmap,无则加载
		ImageLoader imageloader = ImageLoader.getInstance();
		Bitmap existImage = getExistImage();
		if (existImage != null) {
			handler.sendEmptyMessage(0);
		} else {
			for (String url : urls) {
				imageloader.loadImage(url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// 默认图标
						errorToDefaultICON();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// 默认图标
						errorToDefaultICON();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A completion that delivers a null image is handled as a failure.
						if (loadedImage == null) {
							// 加载异常
							onLoadingFailed(imageUri, view, null);
							return;
						}
						// 绑定图片
						mulImage.addBitmap(imageUri, BitmapUtil.toRoundBitmap(loadedImage));
						// 合并图片
						mulImage.refreshImage();
						// 获取
						loadedImage = mulImage.getBitmap();
						// 保存bitmap
						saveBitmap(loadedImage);
						// 发送刷新信息
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// 默认图标
						errorToDefaultICON();
					}
				});
			}
		}
	}

	public void setCallBack(GroupImageLoad.CallBack callback) {
		this.callback = callback;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void setRealTimeRefresh(boolean isRealTimeRefresh) {
		this.isRealTimeRefresh = isRealTimeRefresh;
	}
}
