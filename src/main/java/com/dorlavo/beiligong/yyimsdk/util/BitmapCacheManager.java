/*
 * Loads images from http(s) URLs or local paths into ImageViews through the SDK's BitmapCacheWork.
 * The constructor fixes the shape and target size. generateBitmapCacheWork then wires a cache
 * named from those settings, a callback showing the default image, and a processor that reads the
 * bytes, decodes them subsampled near the target size and optionally crops them. setDefaultImage
 * must come before generateBitmapCacheWork to take effect, and loadFormCache builds the work
 * lazily when it was never generated.
 */
package com.dorlavo.beiligong.yyimsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.galnovex.sns.im.cache.BaseFileCache;
import com.galnovex.sns.im.cache.bitmap.BitmapCacheWork;
import com.galnovex.sns.im.cache.bitmap.BitmapCallBackHanlder;
import com.galnovex.sns.im.cache.bitmap.ProcessBitmapHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络地址或本地路径的图片经SDK的 {@link BitmapCacheWork}（内存+磁盘缓存）加载到ImageView，
 * 可裁成圆角（roundType 0）或圆形（roundType 1），size为目标边长(dp)。
 */
public class BitmapCacheManager {

	private final Context context;
	private final boolean round;
	private final int roundType;
	private final int sizePx;
	/**
	 * -1 means no default image has been set.
	 */
	private int defaultImage = -1;
	private BitmapCacheWork cacheWork;

	public BitmapCacheManager(Context context, boolean round, int roundType, int size) {
		this.context = context;
		this.round = round;
		this.roundType = roundType;
		// Converts dp to pixels, rounded to the nearest pixel: 120 dp at density 2.0 gives 240 px.
		this.sizePx = (int) (size * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 加载中/失败时显示的图片 */
	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void generateBitmapCacheWork() {
		cacheWork = new BitmapCacheWork(context);
		// The cache name encodes shape and pixel size, so managers with different settings keep
		// separate caches and identical settings share one name.
		BaseFileCache.CacheParams params = new BaseFileCache.CacheParams(context, "yyim_bitmap_" + round + roundType + sizePx);
		// 每个列表各有一个管理器，内存缓存取小一些
		params.memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 32);
		cacheWork.setBitmapCache(params);
		BitmapCallBackHanlder callBack = new BitmapCallBackHanlder() {
			@Override
			protected Bitmap createBitmapFromByte(byte[] data) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		};
		// The id overload is always called, -1 included; the context overload runs only for a real
		// resource id.
		callBack.setLoadingImage(defaultImage);
		if (defaultImage != -1) {
			callBack.setLoadingImage(context, defaultImage);
		}
		cacheWork.setCallBackHandler(callBack);
		cacheWork.setProcessDataHandler(new ProcessBitmapHandler() {
			@Override
			protected Bitmap processBitmap(Object obj) {
				Bitmap bm = decode(String.valueOf(obj));
				// Cropping runs only when round is set and decoding succeeded; a null bitmap is
				// passed through unchanged.
				return bm == null || !round ? bm : cut(bm);
			}

			@Override
			protected Bitmap onError(Object errorObj) {
				return null;
			}
		});
	}

	public void loadFormCache(Object data, ImageView target) {
		if (cacheWork == null) {
			generateBitmapCacheWork();
		}
		// A null or empty-string source counts as having no image.
		boolean empty = data == null || "".equals(data);
		if (empty) {
			// 无图片地址时显示默认图，并清掉上次加载记下的地址
			target.setTag(null);
		}
		cacheWork.loadFormCache(empty ? null : data, target);
	}

	/** 按目标尺寸采样读取 http(s) 地址或本地文件 */
	private Bitmap decode(String path) {
		try {
			byte[] data;
			if (path.startsWith("http://") || path.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				InputStream in = conn.getInputStream();
				try {
					data = ProcessBitmapHandler.readStream(in);
				} finally {
					in.close();
					conn.disconnect();
				}
			} else {
				InputStream in = new java.io.FileInputStream(path);
				try {
					data = ProcessBitmapHandler.readStream(in);
				} finally {
					in.close();
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// The first pass reads only the dimensions into opts without allocating pixels.
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			opts.inSampleSize = 1;
			// Doubles the sample size while the halved shorter side still reaches the target. For
			// 1000x800 with a 240 px target, 800/2=400 reaches it, giving 2; then 800/4=200 falls
			// short. The image is decoded at 500x400.
			while (Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= sizePx) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}

	/** 居中裁成正方形后画成圆形或圆角 */
	private Bitmap cut(Bitmap src) {
		int side = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Shifts the source so its centre square lands at the origin; a 300x200 bitmap gives side
		// 200 and a horizontal shift of -50.
		m.setTranslate(-(src.getWidth() - side) / 2f, -(src.getHeight() - side) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// roundType 1 gives a circle; any other value rounds corners by one eighth of the side,
		// for example 25 px on a 200 px square.
		float r = roundType == 1 ? side / 2f : side / 8f;
		new Canvas(out).drawRoundRect(new RectF(0, 0, side, side), r, r, paint);
		return out;
	}
}
