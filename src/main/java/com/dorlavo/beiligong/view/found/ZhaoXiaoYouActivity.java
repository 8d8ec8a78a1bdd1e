/*
 * Runs a screen with two entry rows (a youth page and a nearby-alumni page), a back button and a
 * badge counting new messages stored in the local database. On creation it requests the share
 * address, and the response turns the android and ios address lists into the text kept in
 * shareContent. A broadcast receiver listening for the new-message action refreshes the badge; it
 * is registered in initView, replaced in onRestart and unregistered in onDestroy. onFresh requests
 * the red-point count, refreshes the badge and shows the shared scroll view.
 */
package com.dorlavo.beiligong.view.found;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.jcom.interf.IOnFresh;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.PageNavigator;

/**
 * 找校友页面
 */
public class ZhaoXiaoYouActivity extends BaseActivity implements IOnFresh {

	private LayoutInflater inflater;
	private Dialog dialog;
	private View dialogView;
	private ImageView footTagIv;

	/**
	 * Default share text, replaced once the ShareAddress response arrives in onSucceed.
	 */
	private String shareContent = "我看到一个很好的应用，分享给你哦！";

	private TextView youth_message;
	TextView nearby_message;

	/**
	 * Static, so it is shared by every instance; onFresh calls setVisibility on it, so it must be
	 * assigned before onFresh runs or that call throws NullPointerException.
	 */
	public static ScrollView lay_scrollview;

	/**
	 * Holds the receiver currently registered; onRestart and onDestroy both unregister this exact
	 * instance.
	 */
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhao_xiao_you);

		// initView must run before onResume, because it looks up footTagIv and registers the
		// receiver.
		initView();
		requestLoadUrl();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The foot image follows LocalBusiness.isOpenLocale each time the screen comes back to the
		// foreground.
		if (LocalBusiness.isOpenLocale) {
			footTagIv.setVisibility(View.VISIBLE);
		} else {
			footTagIv.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The old receiver is unregistered before a new one is created and registered, so only one
		// stays registered at a time.
		unregisterReceiver(receiver);
		initReceive();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("找校友");
		
		findViewById(R.id.ll_zhao_youth).setOnClickListener(this);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.ll_zhao_nearby).setOnClickListener(this);
		
		nearby_message = (TextView) findViewById(R.id.nearby_message);
		
		footTagIv = (ImageView) findViewById(R.id.foot_image);
			
		initReceive();
	}
	
	/**
	 * 获取分享地址
	 */
	private void requestLoadUrl() {
		// The tag "ShareAddress" is passed to onSucceed as object, which picks the branch that
		// handles the reply.
		EBusinessType.ShareAddress.createModel(ZhaoXiaoYouActivity.this)
			.putReqParam("_@isShowLoading", false)
			.putReqParam("userid", LocalBusiness.getUserId())
			.putReqParam("token", LocalBusiness.getUserToken())
			.requestData("ShareAddress");
	}
	
	final void initDazhaohuCount() {
		int num = Facade4db.getNewDazhaohuMsgCount();
		// Badge rule: a count of 5 shows "5", 150 shows "99+", and 0 or less hides the badge.
		if(num > 0){
			nearby_message.setVisibility(View.VISIBLE);
			if(num > 99){
				nearby_message.setText("99+");
			}else{
				nearby_message.setText(num+"");
			}
		}else{
			nearby_message.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 注册消息
	 */
	private void initReceive() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");
				initDazhaohuCount();
				 int num = Facade4db.getNewDazhaohuMsgCount();
				if(num > 0){
					nearby_message.setVisibility(View.VISIBLE);
					if(num > 99){
						nearby_message.setText("99+");
					}else{
						nearby_message.setText(num+"");
					}
				}else{
					nearby_message.setVisibility(View.GONE);
				}
			}
		};
		// 接收广播，消息的通道为这个包名
		IntentFilter filter = new IntentFilter();
		// Only broadcasts carrying this action reach the receiver.
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Click listeners for these ids are set in initView; the two rows open pages by
		// PageDataKey, and the back button closes this screen.
		switch (v.getId()) {
		case R.id.ll_zhao_youth:
			PageNavigator.toPageKeepSelf(PageDataKey.toYouth);
			break; 
		case R.id.ll_zhao_nearby:// 附近校友
			PageNavigator.toPageKeepSelf(PageDataKey.nearbyAlumni);
			break;
		case R.id.left_btn:// 左上角按钮
			finish();
			break;
		default:
			break;
		}

	}

	
	/**
	 * 处理分享地址与新动态数量的返回
	 */
	@Override
	public void onSucceed(EBusinessType ebusinessType, boolean isSucceed,
			JSONObject JO, Object object) {
		super.onSucceed(ebusinessType, isSucceed, JO, object);
		// object holds the tag given to requestData, so the same callback serves both requests.
		if(JO != null){
			if(object.equals("ShareAddress")){
				Log.i("rsd", JO.toString());
				// The loops below call length() on both arrays directly, so the reply is expected
				// to hold an "android" array and an "ios" array.
				JSONArray androidAddress = JO.optJSONArray("android");
				JSONArray iosAddress = JO.optJSONArray("ios");
				
				
				StringBuilder remark = new StringBuilder("星河人，星河大学自己的校友封闭社交平台。");
				remark.append("android版：");
				// Each address is followed by " , ", so "a" and "b" become "a , b , ".
				for(int i = 0; i < androidAddress.length(); i++){
					remark.append(androidAddress.optString(i)+" , ");
				}
				remark.append(" [^] [^],");
				
				remark.append("ios版：");
				for(int i = 0; i < iosAddress.length(); i++){
					remark.append(iosAddress.optString(i)+" , ");
				}
				
				remark.append("[^] [^],");
				remark.append("赶快下载体验吧！");
				
				shareContent = remark.toString();
				
			}else if(object.equals("RedPointNotice")){
				// optInt yields 0 when "dongtaicount" is missing; the count is stored on
				// MainActivity and manageMsgNote is called through MainActivity.instance.
				MainActivity.zhiqingchunMsg = JO.optInt("dongtaicount");
				MainActivity.instance.manageMsgNote();
				if (MainActivity.zhiqingchunMsg > 0) {
					int zhiqingchunMsg = MainActivity.zhiqingchunMsg;
				}
			}
		}
	}
	
	
	/**
	 * 获取消息通知数量
	 */
	private void requestZhiqingchunNewMsg() {
		// Tagged "RedPointNotice" so onSucceed stores the returned count on MainActivity.
		EBusinessType.RedPointNotice
		.createModel(this)
		.batching()
		.putReqParam("_@isShowLoading", false)
		.requestData("RedPointNotice");
	}
	
	@Override
	public void onFresh() {
	   // The network count arrives later through onSucceed, while the badge is refreshed at once
	   // from the database.
	   requestZhiqingchunNewMsg();
	   initDazhaohuCount();
	   lay_scrollview.setVisibility(View.VISIBLE);
		if (LocalBusiness.isOpenLocale) {
			footTagIv.setVisibility(View.VISIBLE);
		} else {
			footTagIv.setVisibility(View.GONE);
		}
	}
}
