/*
 * Turns cached image bytes into an ImageView update. onSuccess decodes on a new thread per call
 * through the subclass's createBitmapFromByte. It then posts either the decoded bitmap or a
 * default-image request to BitmapHandler, which touches the view on its own thread. onStart passes
 * a null buffer to onSuccess, so a starting load shows the default image. The default image is the
 * icon resource when defaultIconId is set, otherwise mLoadingBitmap. onFailure instead applies
 * mLoadingBitmap straight away on the caller's thread.
 */
package com.galnovex.sns.im.cache.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.galnovex.sns.im.cache.ICacheCallBackHandler;
import com.galnovex.sns.im.log.YYIMLogger;

/**
 * <h3>Bitmap缓存机制内的回调接口</h3>
 * <blockquote>
 * <ul>
 * <li>onFailure:加载默认Bitmap</li>
 * <li>onStart:可用于设置统一的默认 Bitmap</li>
 * <li>onSuccess:异步加载 Bitmap数据并设置</li>
 * </ul>
 * </blockquote>
 */
public abstract class BitmapCallBackHanlder implements ICacheCallBackHandler {
	
	/**
	 * Message codes read by BitmapHandler.handleMessage.
	 */
	private static final int LOAD_DEFAULT_BITMAP = 0;
	private static final int LOAD_SPECIAL_BITMAP = 1;
	
	/**
	 * Bundle keys that carry the decoded bitmap and its URL from the worker thread to the handler.
	 */
	private static final String BITMAP = "BITMAP";
	private static final String IMAGE_URL = "IMAGE_URL";
	
	/**
	 * Built by the field initializer with Handler's no-arg constructor, so it binds to the Looper
	 * of the thread that constructs this object; that thread needs a Looper.
	 */
	BitmapHandler handler = new BitmapHandler();
	Bitmap mLoadingBitmap;
	/**
	 * -1 means no icon resource; any other value takes priority over mLoadingBitmap when the
	 * default image is shown.
	 */
	int defaultIconId = -1;
	
	/**
	 * 用 byte 数据产生 Bitmap
	 * @param data
	 * @return
	 */
	protected abstract Bitmap createBitmapFromByte(byte[] data);
	
	private void setImageBitmap(ImageView iv, int iconId){
		if(iv != null){
			iv.setImageResource(iconId);
		}
	}
	
	private void setImageBitmap(ImageView iv, Bitmap bm){
		if(iv != null){
			iv.setImageBitmap(bm);
		}
	}
	
	/**
	 * A null or non-ImageView respObject is ignored; defaultIconId is not consulted on this path.
	 */
	@Override
	public void onFailure(Object respObject, Object extra) {
		if(respObject != null){
			if(!(respObject instanceof ImageView)){
				//TODO:非法参数
				return;
			}
			ImageView iv = (ImageView) respObject;
			if(mLoadingBitmap != null){
				setImageBitmap(iv, mLoadingBitmap);
			}
		}
	}

	@Override
	public void onStart(Object extra1, Object extra2) {
		// The null buffer sends onSuccess into its default-image branch.
		onSuccess(extra1, extra2, null);
	}

	@Override
	public void onSuccess(final Object respObject, final Object loadUrl, final byte[] buffer) {
		new Thread(){
			public void run() {
				super.run();
				if(respObject != null){
					if(!(respObject instanceof ImageView)){
						//TODO:非法参数
						return;
					}
					ImageView iv = (ImageView) respObject;
					if(buffer != null){
						// The tag holds the URL last applied by LOAD_SPECIAL_BITMAP, so loading
						// the same URL into the same view again returns here without decoding; for
						// example, tag "a.png" and loadUrl "a.png" stop here.
						if(iv.getTag() != null && iv.getTag().equals(loadUrl)){
							return;
						}
						Bitmap bm;
						try {
							bm  = createBitmapFromByte(buffer);
							if(bm != null){
								Message msg = handler.obtainMessage(LOAD_SPECIAL_BITMAP, iv);
								Bundle bu = new Bundle();
								bu.putParcelable(BITMAP, bm);
								// A non-String loadUrl throws ClassCastException, which the catch
								// below logs, and the view is left unchanged.
								bu.putString(IMAGE_URL, (String)loadUrl);
								msg.setData(bu);
								handler.sendMessage(msg);
							}else {
								// When decoding yields null, the default image is posted only if
								// at least one of the two defaults is configured.
								if(mLoadingBitmap != null || defaultIconId != -1){
									Message msg = handler.obtainMessage(LOAD_DEFAULT_BITMAP, iv);
									msg.sendToTarget();
								}
							}
						} catch (Exception e) {
							YYIMLogger.d(e);
						}

					}else {
						if(mLoadingBitmap != null || defaultIconId != -1){
							Message msg = handler.obtainMessage(LOAD_DEFAULT_BITMAP, iv);
							msg.sendToTarget();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * 设置 Bitmap mLoadingBitmap
	 * @param loadingBitmap
	 */
	@Override
	public void setLoadingImage(Bitmap loadingBitmap) {
		mLoadingBitmap = loadingBitmap;
	}
	
	/**
	 * Decodes the resource into mLoadingBitmap at once; defaultIconId is left as it was.
	 */
	public void setLoadingImage(Context context, int defaultIconId){
		mLoadingBitmap = BitmapFactory.decodeResource(context.getResources(), defaultIconId);
	}

	@Override
	public void setLoadingImage(int defaultIconId) {
		this.defaultIconId = defaultIconId;
	}

	class BitmapHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DEFAULT_BITMAP:
				// Icon resource wins when both defaults are set.
				if(defaultIconId != -1){
					setImageBitmap((ImageView)msg.obj, defaultIconId);
				}else {
					setImageBitmap((ImageView)msg.obj, mLoadingBitmap);
				}
				break;
			case LOAD_SPECIAL_BITMAP:
				ImageView targetImage = (ImageView)msg.obj;
				// The tag is set before the bitmap so that later onSuccess calls for this URL stop
				// at the tag check.
				targetImage.setTag(msg.getData().getString(IMAGE_URL));
				setImageBitmap((ImageView)msg.obj, (Bitmap)(msg.getData().getParcelable(BITMAP)));
				break;
			}
		}
	}
}
