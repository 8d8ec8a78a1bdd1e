package com.dorlavo.beiligong.view.found;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.ShareUtil;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.dorlavo.beiligong.view.found.bank.PublishActivity;
import com.dorlavo.jcom.interf.IOnFresh;
import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.Facade4Share;
import com.dorlavo.share.control.ShareCallBack;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.StringResponseHandler;

/**
 * Found (service) tab page. It holds the feature entry rows and the bottom share sheet, and it
 * handles share callbacks from WeChat and Weibo.
 */
public class FoundActivity extends BaseActivity implements IOnFresh,IWXAPIEventHandler,ShareCallBack, IWeiboHandler.Response {
	
	
	
	public static ScrollView lay_scrollview;
	private ImageView footTagIv;
	IWXAPI api;
	private LayoutInflater inflater;
	private View dialogView;
	private Dialog dialog;

	private String shareContent="我看到一个很好的应用，分享给你哦！";
	private TextView nearby_message;
	private TextView youth_message;
	private BroadcastReceiver receiver;
	/**
	 * Set to 1 only after registerReceiver succeeds. onDestroy checks it so it never unregisters a
	 * receiver that was never registered.
	 */
	private int isregistered=0;
	private static final String TAG = "FoundActivity";
    /**
     * Crops the bitmap to a square of its shorter side, taken from the top-left corner, and
     * returns it as JPEG at quality 100. For example, 200x120 becomes the 120x120 top-left area.
     * When needRecycle is true, the source bitmap is unusable after the call.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) 
    {   
        int i;  
        int j;  
        if (bmp.getHeight() > bmp.getWidth()) { 
            i = bmp.getWidth();  
            j = bmp.getWidth();  
        } else { 
            i = bmp.getHeight();  
            j = bmp.getHeight();  
        }  
        Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);  
        Canvas localCanvas = new Canvas(localBitmap);  
        while (true) 
        {   
            localCanvas.drawBitmap(bmp, new Rect(0, 0, i, j), new Rect(0, 0, i, j), null);  
            if (needRecycle)   
                bmp.recycle();  
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();  
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,  
                    localByteArrayOutputStream);  
            localBitmap.recycle();  
            byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();  
            try 
            {   
                localByteArrayOutputStream.close();  
                return arrayOfByte;  
            } catch (Exception e)
            {   
            }  
            i = bmp.getHeight();  
            j = bmp.getHeight();  
        }
    }

	/**
	 * Fetches the download link used by the Weibo and WeChat share texts. Until the reply arrives,
	 * or if it can't be parsed, getdownloadUrl stays empty, so an early share carries no link.
	 */
	private void getDownUrl(){
		SIKJHttp.getInstance().get(UrlConst.getPortUrl()+"GetDownUrl", new StringResponseHandler(){
			@Override
			public void onFailure(int statusCode, String content) {
				super.onFailure(statusCode, content);
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try{
					JSONObject mjason=new JSONObject(content);
					getdownloadUrl=mjason.optString("DownUrl");
				}catch (Exception e) {
				}
			}
		});
	}
	String getdownloadUrl="";
	/**
	 * Opens the SMS composer with the text already filled in. If no app takes the intent, a toast
	 * is shown instead of crashing.
	 */
	private void goSendSms(String url){
    	try{
    		Intent sendIntent = new Intent(Intent.ACTION_VIEW); 
    		sendIntent.putExtra("sms_body", url); 
    		sendIntent.setType("vnd.android-dir/mms-sms"); 
    		sendIntent.putExtra("exit_on_sent", true);
    		
    		startActivity(sendIntent); 
    	}catch (Exception e) {
    		Toast.makeText(this, "请使用默认短信分享！", 200).show();
		}

    	
    }
	
	/**
	 * Shows the unread badge. Counts above 99 show as "99+" (120 gives "99+", 5 gives "5"), and
	 * zero or less hides it.
	 */
	final void initDazhaohuCount() {
		int nz = Facade4db.getNewDazhaohuMsgCount();
		if (nz > 0) {
			nearby_message.setVisibility(View.VISIBLE);
			if(nz>99){
				nearby_message.setText("99+");	
			}else{
				nearby_message.setText(nz + "");	
			}	
		} else {
			nearby_message.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press goes back. Repeat events from a held key are ignored, so a long
		// press doesn't pop several pages.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			PageNavigator.goBack();
		}
		return false;
	}
	/**
	 * Requires inflater to be set first, as initView does. The sheet can't be cancelled by back or
	 * an outside tap, so every handled button in onClick must dismiss it. It spans the full screen
	 * width and sits at the bottom.
	 */
	private void initDialog(){
    	dialogView = inflater.inflate(R.layout.share_dialog, null);
    	dialog=Util.createDialog(FoundActivity.this, dialogView);
    	dialog.setCancelable(false);
    	dialog.getWindow().getAttributes().width=getResources().getDisplayMetrics().widthPixels;
    	dialog.getWindow().setGravity(Gravity.BOTTOM);
    	
    	
    	dialogView.findViewById(R.id.share_sina_img).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_friend_img).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_firend_cricle_img).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_firend_cricle_wchat).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_sms_img).setVisibility(View.GONE);
		((TextView)dialogView.findViewById(R.id.share_sms_txt)).setText("短信");
    	dialogView.findViewById(R.id.share_sms_img).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_negative).setOnClickListener(this);
    	dialogView.findViewById(R.id.share_more_img).setOnClickListener(this);
    	
    }
	private void initReceive(){
		receiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");
				initDazhaohuCount();
				Facade4db.getNewDazhaohuMsgCount();
			}
		};
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
		isregistered=1;
	}
	
	
	//初始化控件
	private void initView(){
		
		findViewById(R.id.title_nav).setVisibility(View.GONE);
		((TextView)findViewById(R.id.title_txt)).setText("服务");
		findViewById(R.id.donate_set_rl).setOnClickListener(this);
		findViewById(R.id.found_domo_rl).setOnClickListener(this);
		findViewById(R.id.found_huodong_rl).setOnClickListener(this);
		findViewById(R.id.found_zxy_rl).setOnClickListener(this);
		findViewById(R.id.found_zzz_rl).setOnClickListener(this);
		findViewById(R.id.zhaoshangTZ).setOnClickListener(this);
		findViewById(R.id.found_zzy_rl).setOnClickListener(this);
		findViewById(R.id.found_jh_publish).setOnClickListener(this);

		footTagIv=(ImageView)findViewById(R.id.found_foot_open_tag);
		inflater = getLayoutInflater();
		initDialog();
		if(LocalBusiness.getShowDonate(this)==0){
			((RelativeLayout)findViewById(R.id.donate_set_rl)).setVisibility(View.GONE);
		}
		
	}
	

	private void initWeiChat(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);  
        api.registerApp("YOUR_WECHAT_APP_ID");  
        api.handleIntent(getIntent(), this);
	}
	
	private void requestLoadUrl(){
		
		EBusinessType.ShareAddress.createModel(this)
			.putReqParam("_@isShowLoading", false)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token",LocalBusiness.getUserToken())
            .requestData("ShareAddress");
	}
	
	/**
	 * Uses lay_scrollview and footTagIv, so it must only be called after onCreate has run
	 * initView.
	 */
	@Override
	public void onFresh() {
		requestZhiqingchunNewMsg();
		lay_scrollview.setVisibility(View.VISIBLE);
		if(LocalBusiness.isOpenLocale){
			footTagIv.setVisibility(View.VISIBLE);
		}
		else{
			footTagIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取我的校园最新动态
	 */
	private void requestZhiqingchunNewMsg() {

		EBusinessType.RedPointNotice.createModel(this)
			.batching()
			.putReqParam("_@isShowLoading",
					false)
			.requestData("RedPointNotice");
	}

	// 分享网页到微信，isFriend为true时发给好友，否则发到朋友圈
	private void shareWeiXin(boolean isFriend) {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), 2130837905);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		WXWebpageObject webpage = new WXWebpageObject("http://www.baidu,com");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		Log.e(TAG, webpage.webpageUrl);
		msg.description = shareContent;
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = System.currentTimeMillis() + "text";
		// Scene 1 posts to the WeChat moments timeline and scene 0 sends to a single chat,
		// matching the isFriend flag.
		if (!isFriend) {
			req.scene = 1;
		} else {
			req.scene = 0;
		}
		req.message = msg;
		api.sendReq(req);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. initView creates the dialog that onClick shows and dismisses.
		// initWeiChat sets api, which onActivityResult and onNewIntent use.
		setContentView(R.layout.found_main);
		lay_scrollview=(ScrollView)findViewById(R.id.found_scview);
		lay_scrollview.setVisibility(View.VISIBLE);
		getDownUrl();
		initView();
		requestLoadUrl();
		initWeiChat();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.share_sina_img:
			ShareUtil.sinaWeiboShare(this, Facade4Share.getInstance(), this, "星海校友，"+getResources().getString(R.string.app_name)+"。下载地址："+getdownloadUrl);
			dialog.dismiss();
			break;
		case R.id.share_friend_img:// 分享给好友
			PageRouter.paramsFor(PageDataKey.shareToFriend)
					.put("content", shareContent);
			PageNavigator.toPageKeepSelf(PageDataKey.shareToFriend);
			dialog.dismiss();
			break;
		case R.id.share_firend_cricle_img:
			ShareUtil.shareWeiChatCircle(this, getdownloadUrl,getResources().getString(R.string.app_name),getResources().getString(R.string.shareAppBrief),true);
			dialog.dismiss();
			break;
		case R.id.share_firend_cricle_wchat:
			ShareUtil.shareWeiChatCircle(this, getdownloadUrl,getResources().getString(R.string.app_name),getResources().getString(R.string.shareAppBrief),false);
			dialog.dismiss();
			break;	
		case R.id.share_sms_layout:
			goSendSms(shareContent+"\n______来自星海校友客户端");
			break;
		case R.id.share_more_img:
			goSendSms(shareContent+"\n______来自星海校友客户端");
			dialog.dismiss();
			break;
		case R.id.share_negative:
			dialog.dismiss();
			break;
		case R.id.donate_set_rl:
			startActivity(new Intent(this,DonationWebActivity.class));
			break;
		case R.id.found_domo_rl:
			dialog.show();
			break;
		case R.id.found_huodong_rl:
			PageNavigator.toPageKeepSelf(PageDataKey.huodongActivity);//热门活动 
			break;
		case R.id.found_zxy_rl:			
			PageNavigator.toPageKeepSelf(ZhaoXiaoYouActivity.class.getName());
			break;
		case R.id.found_zzz_rl:
			// 招组织
			PageNavigator.toPageKeepSelf(ZhaoZuZhiActivity.class.getName());
			break;
		case R.id.zhaoshangTZ:
			PageNavigator.toPageKeepSelf(PageDataKey.BANK_ACTIVITY);
			break;
		case R.id.found_zzy_rl:
			// 招资源
			PageNavigator.toPageKeepSelf(ZhaoZiYuanActivity.class.getName());
			break;
		case R.id.found_jh_publish:
			startActivity(new Intent(this, PublishActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;		
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isregistered==1){
			unregisterReceiver(receiver);	
		}
	}
	
	/**
	 * The tag is the string passed to requestData and must not be null. ShareAddress replaces
	 * shareContent with every android link, then every ios link. Each link is followed by " , ",
	 * so ["a","b"] gives "a , b , ".
	 */
	@Override   
    public void onSucceed(EBusinessType businessType, boolean resultSuccess, JSONObject jsonObject,Object tag) {   
        super.onSucceed(businessType, resultSuccess, jsonObject, tag);   
        if (jsonObject != null) {   
            if (tag.equals("ShareAddress")) {
            	  
            	Log.i("rsd", jsonObject.toString());
                JSONArray array1= jsonObject.optJSONArray("android");
                JSONArray array2= jsonObject.optJSONArray("ios");
                StringBuilder sb=new StringBuilder();
                sb.append("星海校友，星海学院自己的校友封闭社交平台。android版：");
                for(int i=0;array1!=null&&i<array1.length();i++){
                	String str=array1.optString(i);
                	sb.append(str+" , ");
                }
                sb.append(" [^] [^],ios版：");
                for(int n=0;array2!=null&&n<array2.length();n++){
                	String str=array2.optString(n);
                	sb.append(str+" , ");
                }
                sb.append("[^] [^],赶快下载体验吧！");
               shareContent=sb.toString();           
            }else if(tag.equals("RedPointNotice")){
            	// optInt returns 0 when "dongtaicount" is missing. manageMsgNote needs
            	// MainActivity.instance to be set already.
            	MainActivity.zhiqingchunMsg = jsonObject.optInt("dongtaicount");
            	// 底部消息提醒
            	MainActivity.instance.manageMsgNote(); 
            	if(MainActivity.zhiqingchunMsg>0){
            	}
            }
        }
        
    }

	@Override
	public int OnComplete(ShareType shareType, MegType megType) {
		Toast.makeText(this, "分享成功！", 200).show();
		return 0;
	}

	@Override
	public int OnError(ShareType shareType, MegType megType) {
		Toast.makeText(this, "分享失败！", 200).show();
		return 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any failure from either share SDK is swallowed, so a returning result can never crash
		// this page.
		try {
			api.handleIntent(getIntent(), this);
			Facade4Share.getInstance().getiSinahelper().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must run before the Weibo call below, which reads the new intent through getIntent().
		setIntent(intent);
		// 来自微信消息分享的回调
	      api.handleIntent(intent, this);   
		Facade4Share.getInstance().getiSinahelper().getWeiboAPI().responseListener(getIntent(), FoundActivity.this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0：成功，1：取消，2：失败
		switch (baseResp.errCode) {
		// Codes other than 0, 1 and 2 show no message.
		case 0:
			Util.myToast(this, "分享成功！");
			break;
		case 1:
			Util.myToast(this, "分享取消！");
			break;
		case 2:
			Util.myToast(
					this,
					baseResp.errMsg
							+ ":失败！");
			break;
		}
	}
	
	
	

}
