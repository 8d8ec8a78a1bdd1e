/*
 * Sends content to WeChat and Sina Weibo through two routes. shareWeiChatCircle talks to the
 * WeChat SDK directly: it creates the API object in the static field api, then builds a web-page
 * message with a square JPEG thumbnail made by bmpToByteArray and sends it. The shareWeichat
 * overloads and sinaWeiboShare go through a Facade4Share instead. They send at once if the facade
 * reports a login, and otherwise log in first and send from the login callback.
 */
package com.dorlavo.beiligong.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.dorlavo.share.control.wechat.WeChatHelper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
	
	private static final String TAG = "ShareUtil";
	
	/**
	 * Set by shareWeiChatCircle and read by shareWeiXin, so shareWeiXin has to run after it has
	 * been assigned.
	 */
	static IWXAPI api;
	
	/**
	 * Crops the largest top-left square of bmp, with a side equal to its shorter edge, into an
	 * RGB_565 bitmap and encodes that as a quality-100 JPEG. For a 120x80 source the side is 80,
	 * so the 80x80 region at the origin is drawn one to one.
	 */
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int bWidth = 0;
		int bHeight = 0;
		if (bmp.getHeight()>bmp.getWidth()) {
			bWidth = bmp.getWidth();
			bHeight = bmp.getWidth();
		}else {
			bWidth = bmp.getHeight();
			bHeight = bmp.getHeight();
		}
		
	    Bitmap bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(bitmap);
	    while(true){
	    	 canvas.drawBitmap(bmp, new Rect(0,0,bWidth,bHeight), 
	 				new Rect(0,0,bWidth,bHeight), null);
	 	    
	 	    // Recycling the source here is possible because its pixels have already been drawn
	 	    // into the copy, and the copy is what gets compressed.
	 	    if (needRecycle) {
	 	        bmp.recycle();
			}
	 	    
	        ByteArrayOutputStream output = new ByteArrayOutputStream();  
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
	        bitmap.recycle();
	        byte[] result = output.toByteArray();
	        
	        try {
				output.close();
				return result;
			} catch (Exception e) {
				bWidth = bmp.getHeight();
				bHeight= bmp.getHeight();
			} 
	    }
        
	}

	/**
	 * 分享网页到微信，isSession为true时发给好友，否则发到朋友圈
	 *
	 * @param activity
	 * @param url
	 * @param description
	 * @param title
	 * @param isSession
	 */
	public static void shareWeiChatCircle(final Activity activity,String url,String description,String title,boolean isSession){
		// Every call creates and registers a new API object, which replaces the one in the shared
		// static field.
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID",true);
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(activity.getIntent(), new IWXAPIEventHandler() {
			@Override
			public void onReq(BaseReq arg0) {
			}
			@Override
			public void onResp(BaseResp arg0) {
			}
		});
		shareWeiXin(activity, url, description, title, isSession);
	}
	
	
	/**
	 * contents is used as the page URL. The thumbnail comes from the share_icon drawable, and the
	 * decoded bitmap is recycled inside bmpToByteArray.
	 */
	private static void shareWeiXin(Activity activity,String contents,String description,String title,boolean isSession){
		WXWebpageObject webpage = new WXWebpageObject(contents);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		Log.i("skyhttp分享util",webpage.webpageUrl);
		
		msg.description = description;
		msg.title = title;
		
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),R.drawable.share_icon);
		msg.thumbData = bmpToByteArray(thumb, true);
        
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending "img" to the current millisecond time gives the request a transaction id that
		// differs between calls.
		req.transaction = String.valueOf(System.currentTimeMillis()+"img");
		// isSession false sends the message to the timeline, and true sends it to a single chat.
		if(!isSession){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		
		
		req.message = msg;
		api.sendReq(req);
	}

	/**
	 * Sends text through the facade's WeChat helper. The timeline flag is set on the helper before
	 * anything is sent. If WeChat is not supported, a toast is shown and nothing is sent.
	 */
	public static void shareWeichat(final Context context,final Facade4Share share,
			boolean isTimeline,final ShareCallBack back,final String contents){
		//微信
		WeChatHelper helper = share.getiWeChatHelper(context,new WCallBack());
		helper.setTimelineBl(isTimeline);
		if (helper.isSupportWx()) {
			// When the user is not logged in, the send is deferred to the login callback. A failed
			// login only shows a toast and never calls back.
			if(share.isLogin(context, ShareType.WECHAT, new WCallBack())){ 
				share.Send_Text_Mess((Activity) context,contents, ShareType.WECHAT, back);
			}else {
				share.login(context, ShareType.WECHAT, new ShareCallBack(){
					@Override
					public int OnComplete(ShareType shareType, MegType megType) {
						share.Send_Text_Mess((Activity) context,contents, ShareType.WECHAT, back);
						return 0;
					}
					@Override
					public int OnError(ShareType shareType, MegType megType) {
						Toast.makeText(context, "微信登录失败！", 200).show();
						return 0;
					}});
			}
		}else {
			Toast.makeText(context, "您未安装微信客户端！", 200).show();
		}
	}
	
	/**
	 * Works like the text overload, but both the immediate path and the after-login path send
	 * contents together with the image at imagePath.
	 */
	public static void shareWeichat(final Context context,final Facade4Share share,
			boolean isTimeline,final ShareCallBack back,final String contents,final String imagePath){
		//微信
		WeChatHelper helper = share.getiWeChatHelper(context,new WCallBack());
		helper.setTimelineBl(isTimeline);
		if (helper.isSupportWx()) {
			if(share.isLogin(context, ShareType.WECHAT, new WCallBack())){ 
				share.Send_Imag_Mess((Activity) context,contents,imagePath, ShareType.WECHAT, back);
			}else {
				share.login(context, ShareType.WECHAT, new ShareCallBack(){
					@Override
					public int OnComplete(ShareType shareType, MegType megType) {
						share.Send_Imag_Mess((Activity) context,contents,imagePath, ShareType.WECHAT, back);
						return 0;
					}
					@Override
					public int OnError(ShareType shareType, MegType megType) {
						Toast.makeText(context, "微信登录失败！", 200).show();
						return 0;
					}});
			}
		}else {
			Toast.makeText(context, "您未安装微信客户端！", 200).show();
		}
	}
	
	/**
	 * After a successful login the method calls itself again, so the login check runs again before
	 * the text is sent. A login error is ignored without calling back.
	 */
	public static void sinaWeiboShare(final Context context,final Facade4Share share,
			final ShareCallBack back,final String contents){
		if(share.isLogin(context, ShareType.SINAWEIBO, back)){
			share.Send_Text_Mess((Activity) context, contents, ShareType.SINAWEIBO, back);
		}else {
			share.login(context, ShareType.SINAWEIBO, new ShareCallBack(){
				@Override
				public int OnComplete(ShareType shareType, MegType megType) {
					sinaWeiboShare(context, share, back, contents);
					return 0;
				}
				@Override
				public int OnError(ShareType shareType, MegType megType) {
					return 0;
				}});
		}
	}
	
	/**
	 * A callback that does nothing, used where the facade needs one but the result does not
	 * matter.
	 */
	static class WCallBack implements ShareCallBack{

		@Override
		public int OnComplete(ShareType shareType, MegType megType) {
			return 0;
		}

		@Override
		public int OnError(ShareType shareType, MegType megType) {
			return 0;
		}
		
	}
	
}
