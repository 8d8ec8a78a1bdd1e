/*
 * A settings screen whose rows open other pages or start a logout. Clicks from the back arrow and
 * each row come to the single onClick switch. Logout needs the user's confirmation in a dialog. It
 * then ends the chat session and sends a logout request, and the local session is cleared only
 * when the server's reply reaches onSucceed.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.galnovex.sns.im.core.YYIMChatManager;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class MoreActivity extends BaseActivity{
	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}
	
	private static final String TAG = "MoreActivity";
	
	private void initView() {
		// The activity itself is the listener for every view wired here, so each id needs a
		// matching case in onClick to do anything.
		findViewById(R.id.back_img).setOnClickListener(this);
		((TextView)findViewById(R.id.head_title)).setText("设置");
		findViewById(R.id.pushSetting).setOnClickListener(this);
		findViewById(R.id.yinsiSetting).setOnClickListener(this);
		findViewById(R.id.userSetting).setOnClickListener(this);
		findViewById(R.id.yijianFankui).setOnClickListener(this);
		findViewById(R.id.banbenUpdate).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.yuyinHelp).setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_more);
		initView();
	}
	
	/**
	 * The chat session ends before the server request is sent. Local user data is left untouched
	 * here and is cleared later in onSucceed, after the server replies.
	 */
	final void logout() {
		YYIMChatManager.getInstance().logout();

		// The "LoginOut" tag passed to requestData is the string that onSucceed compares to
		// recognise this reply.
		EBusinessType.LogOut
		.createModel(this)
		.putReqParam("token", LocalBusiness.getUserToken())
		.putReqParam("userid", LocalBusiness.getUserId())
		.requestData("LoginOut");
	}
	
	/**
	 * Built on the first tap of exit and then reused, so later taps show the same dialog instance.
	 */
	private AlertDialog exitDialog;

	private void showExitDialog() {
		if(exitDialog == null){
			exitDialog = new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("是否确认退出登录？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					logout();
					dialog.dismiss();
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		}
		exitDialog.show();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean sucess, JSONObject obj, Object tag) {
		super.onSucceed(type, sucess, obj, tag);
		if(obj != null){
			// A reply counts as a successful logout only when its "response" field is 1. Any other
			// value leaves the user logged in.
			if(tag.equals("LoginOut")){
				if(obj.optInt("response") == 1){
					LocalBusiness.logout(MoreActivity.this);
					Util.toLoginPage();
				}
			}else {
				Toast.makeText(this, "退出登录失败！", 200).show();
			}
		}
	}
	
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.pushSetting:
			PageNavigator.toPageKeepSelf(MsgNotifyActivity.class.getName());
			break;
		case R.id.userSetting:
			PageNavigator.toPageKeepSelf(PageDataKey.pwdOrNameModifyActivity);
			break;
		case R.id.yinsiSetting:
			PageNavigator.toPageKeepSelf(PageDataKey.yinshiSetting);
			break;
		case R.id.yijianFankui:
			PageNavigator.toPageKeepSelf(PageDataKey.yijianFankui);
			break;
		case R.id.about:
			PageNavigator.toPageKeepSelf(PageDataKey.about);
			break;
		case R.id.exit:
			showExitDialog();
			break;
		default:
			break;
		}
	}
	
}
