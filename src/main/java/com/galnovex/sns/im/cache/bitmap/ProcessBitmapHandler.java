/*
 * Converts bitmaps supplied by subclasses into byte arrays for the cache. processData and
 * processError each call their abstract hook and compress a non-null bitmap as PNG. They return
 * the bytes, or null when the hook returns null or reading fails. setDefaultIcon only stores its
 * argument in target for subclasses to use.
 */
package com.galnovex.sns.im.cache.bitmap;

import android.graphics.Bitmap;

import com.galnovex.sns.im.cache.ICacheDataProcessHandler;
import com.galnovex.sns.im.log.YYIMLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <h3>Bitmap图片缓存相关操作</h3>
 * <blockquote>
 * <ul>
 * <li>processData：读取图片</li>
 * <li>processError：错误处理</li>
 * <li>readStream：图片读流</li>
 * </ul>
 * </blockquote>
 */
public abstract class ProcessBitmapHandler implements ICacheDataProcessHandler {
	
	/**
	 * PNG is lossless, so Bitmap.compress ignores this quality value for this format.
	 */
	private final static int DEFAULT_COMPRESS_QUALITY = 100;
	private final static Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	/**
	 * Holds whatever setDefaultIcon received; only subclasses read it.
	 */
	protected Object target = null;

	/**
	 * 图片数据的读取
	 * @param obj
	 * @return
	 */
	protected abstract Bitmap processBitmap(Object obj);
	
	/**
	 * 错误数据的处理
	 * @param errorObj
	 * @return
	 */
	protected abstract Bitmap onError(Object errorObj);
	
	/**
	 * 数据读流
	 * @param inSream
	 * @return
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inSream) throws IOException {  
        // Copies in 1024-byte chunks until read returns -1; an empty stream yields a zero-length
        // array, and the input stream is not closed here.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        while ((len = inSream.read(buffer)) != -1) {  
            outStream.write(buffer, 0, len);  
        }  
        outStream.close(); 
        return outStream.toByteArray();  
	} 
	
	@Override
	public byte[] processData(Object dataObj) {
		byte[] data = null;
		Bitmap bm = processBitmap(dataObj);
		if(bm != null){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY, bos);
			// readStream copies the compressed PNG bytes back out, so data holds the same bytes as
			// bos; an IOException is logged and null is returned.
			ByteArrayInputStream is = new ByteArrayInputStream(bos.toByteArray());
	        try {
				data = readStream(is);
			} catch (Exception e) {
				YYIMLogger.d(e);
			}
		}
		return data;
	}

	@Override
	public byte[] processError(Object errorObj) {
		byte[] data = null;
		// Same conversion as processData, applied to the bitmap that onError supplies for the
		// failed input.
		Bitmap bm = onError(errorObj);
		if(bm != null){
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bm.compress(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY, bos);
			ByteArrayInputStream is = new ByteArrayInputStream(bos.toByteArray());
	        try {
				data = readStream(is);
			} catch (Exception e) {
				YYIMLogger.d(e);
			}
		}
		return data;
	}

	@Override
	public void setDefaultIcon(Object defaultIcon) {
		target = defaultIcon;
	}
}
