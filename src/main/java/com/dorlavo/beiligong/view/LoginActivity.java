/*
 * The login screen: it fills the account and password fields from stored login info, submits them
 * automatically when both are present and come is 0, and sends a Login request with an MD5 hash of
 * the password. A successful reply stores the profile in LocalBusiness, starts the YYIM chat login
 * and push registration, and fires a batch of list and status requests, each tagged with a string.
 * Every one of those replies, success or error, sets a flag and calls toMain. Once all seven flags
 * are set, toMain posts handler message 1, which navigates away and dismisses the dialog. Location
 * fixes are saved to preferences and uploaded after login when locale sharing is on.
 */
package com.dorlavo.beiligong.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.PreferenceHelper;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;
import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AmapLocation;
import unnamed.AmapLocationListener;
import unnamed.LocationManagerProxy;
import unnamed.Md5Util;
import unnamed.PageNavigator;
import unnamed.PushHelper;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;
import unnamed.ToastHelper;

/**
 * Implements AmapLocationListener so that location fixes arrive through
 * onLocationChanged(AmapLocation) once onCreate registers this activity with the proxy.
 */
public class LoginActivity extends BaseActivity implements
		AmapLocationListener {
	private static final String TAG = "LoginActivity";
	/**
	 * Shared by all instances: initView auto-logins only when this is 0, and onPause puts it back
	 * to 0.
	 */
	public static int come = 0;
	/**
	 * Set from personinfo.userid in the Login reply; it is static, so the value outlives this
	 * activity instance.
	 */
	private static String USERID = "";
	private EditText et_number;
	private EditText et_password;
	private CheckBox btn_remember;
	ProgressDialog progressDialog;
	/**
	 * Two entries from LocalBusiness.getLoginInfo: index 0 is the account and index 1 is the saved
	 * password, which is empty when remember-password was off.
	 */
	private String[] loginInfos;

	int type = 0;// 为100时调用默认跳转，否则带参数跳转主页
	private boolean isLogining = false;
	// mi
	private String miPushRegID = "";

	/**
	 * Posts UI work to the main thread. what 0 shows the dialog, 1 finishes a successful login,
	 * and 2 comes from the YYIM login callback and does nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示登录对话框
			case 0:
				if (null != progressDialog) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
				break;

			// 隐藏登录框
			case 1:
				if (null != progressDialog) {
					if (progressDialog.isShowing()) {
						Toast.makeText(getApplicationContext(), "\u767b\u5f55\u6210\u529f\uff01", 200)
								.show();
						// type comes from selfData in onCreate; 100 opens the default page, and
						// any other value opens the main page with the current intent, which
						// onNewIntent keeps up to date.
						if( type == 100){
							PageNavigator.openDefault();
						}else{
							PageNavigator.toPage(PageDataKey.main, getIntent());
						}
						progressDialog.dismiss();
						// Its reply arrives in onSucceed under the tag GetQiuzhuUrl and stores the
						// help URL.
						requestHelpUrl();
					}
				}
				break;
			case 2:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 is the register screen started in onClick; result code 5 returns the
		// registered account in the "word" extra, which fills the account field.
		switch (requestCode) {

		case 4:
			if (resultCode == 5) {
				String word = data.getStringExtra("word").toString().trim();
				if (null != word) {
					et_number.setText(data.getStringExtra("word").toString()
							.trim());
				}

			}
			break;
		}

	}

	// mi
	private void UpdateMiPushInfo(String userid, String accont) {
		// Sets the push alias and user account to the login account, then posts the stored
		// registration id to AddMiPushParams. Both response callbacks only call super, so the
		// outcome does not affect the login flow.
		PushHelper.setAlias(this, accont, null);
		PushHelper.setUserAccount(this, accont, null);
		String url = UrlConst.getPortUrl() + "AddMiPushParams";
		miPushRegID = PreferenceHelper.readString(this, "MiPushFile",
				"MiPushRegID", "");
		RequestParams params = new RequestParams();
		params.put("userId", userid);
		params.put("deviceType", "1");
		params.put("regId", miPushRegID);
		params.put("alias", accont);
		params.put("userAccount", accont);
		params.put("tags", "");
		SIKJHttp.getInstance().post(url, params,
				new StringResponseHandler() {

					@Override
					public void onFailure(int code, String content) {
						super.onFailure(code, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
					}
				});

	}

	private void initProgressDialog() {
		// Built before initView because initView can auto-login, and requestLogin posts message 0,
		// which needs this dialog to exist.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\u767b\u5f55\u4e2d...");
	}

	private void initView() {
		// The fields must be filled before the auto-login below, since requestLogin reads the
		// EditTexts and not loginInfos.
		loginInfos = LocalBusiness.getLoginInfo(this);

		et_number = (EditText) findViewById(R.id.et_number);
		et_password = (EditText) findViewById(R.id.et_password);
		et_number.setText(loginInfos[0]);
		et_password.setText(loginInfos[1]);
		// Moves each cursor to the end of the restored text.
		et_number.setSelection(loginInfos[0].length());
		et_password
				.setSelection(loginInfos[1].length());

		btn_remember = (CheckBox) findViewById(R.id.btn_remember);
		btn_remember.setChecked(LocalBusiness.getIsRememberPwd(this));

		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.find_password).setOnClickListener(this);
		findViewById(R.id.btn_remember_layout).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);

		// if there is user account and password, auto login
		if (come == 0) {
			if (!TextUtils.isEmpty(loginInfos[0])
					&& !TextUtils
							.isEmpty(loginInfos[1])) {
				requestLogin();
			}
		}
	}

	private void isRememberPwd(boolean isRemember) {
		// The checkbox state and the account are always saved. The password is saved only when the
		// box is checked; otherwise it is stored as empty, so the next initView leaves the
		// password blank and does not auto-login.
		LocalBusiness.saveIsRememberPwd(this, isRemember);
		if (isRemember) {
			LocalBusiness.saveLoginInfo(this, et_number.getText().toString()
					.trim(), et_password.getText().toString().trim());
		} else {
			LocalBusiness.saveLoginInfo(this, et_number.getText().toString()
					.trim(), "");
		}
	}

	private void loginYYIM(String _userid, String account, String userName,
			String pwd) {
		// Stores the last-login details in the YYIM preferences and clears the old session before
		// logging in with the server user id. Failures are only logged, and the login flow does
		// not wait for this call.
		YYIMPreferenceConfig.getInstance().setString(
				"FRONT_LAST_LOGIN_USERID", _userid);
		YYIMPreferenceConfig.getInstance().setString(
				"FRONT_LAST_LOGIN_ACCOUNT", account);
		YYIMPreferenceConfig.getInstance().setString(
				"FRONT_LAST_LOGIN_PASSWORD", pwd);
		YYIMPreferenceConfig.getInstance().setString(
				"FRONT_LAST_LOGIN_NICKNAME", userName);
		YYIMSessionManager.getInstance().clearSession();

		YYIMChatManager.getInstance().getYmSettings()
				.setCustomAppkey("YOUR_APP_KEY");
		YYIMChatManager.getInstance().getYmSettings()
				.setCustomEtpkey("YOUR_ETP_KEY");
		YYIMChatManager.getInstance().login(_userid, new YYIMCallBack() {

			@Override
			public void onError(int arg0, String arg1) {
				Log.i("\u767b\u5f55\u6709\u4fe1IM\u5931\u8d25", arg1);

			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onSuccess(Object arg0) {
				Log.i("\u767b\u5f55\u6709\u4fe1IM\u6210\u529f", "\u767b\u5f55\u6210\u529f");
				handler.sendEmptyMessage(2);
			}
		});
	}

	final void requestHelpUrl() {
		EBusinessType.GetQiuzhuUrl.createModel(this).requestData(
				"GetQiuzhuUrl");

	}

	/**
	 * Fires six requests using the token and user id that the Login reply just stored.
	 * GetGroupList is sent twice, type 2 tagged "qun" and type 1 tagged "taolunzu", and
	 * GetAllGroupList uses type 3 tagged "shetuan". Each tag is matched in onSucceed and
	 * onErrorResult.
	 */
	private void requestList() {

		// 获取好友列表
		EBusinessType.GetFriendsList
				.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("GetFriendsList");
		EBusinessType.GetGroupList
				.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.putReqParam("type", 2).requestData("qun");// 群列表

		EBusinessType.GetGroupList
				.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", 1)
				.putReqParam("_@isShowLoading", false)
				.requestData("taolunzu");// 讨论组列表

		EBusinessType.GetAllGroupList
				.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", 3)
				.putReqParam("_@isShowLoading", false)
				.requestData("shetuan");// 获取所有的群列表信息

		// push status
		EBusinessType.PushStatus.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("_@isShowLoading", false)
				.requestData("PushStatus");

		// Chat setting
		EBusinessType.ChatStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("ChatStatus");

		// get group status
		EBusinessType.GroupStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("_@isShowLoading", false)
				.requestData("GroupStatus");
	}

	/**
	 * request login
	 */
	private void requestLogin() {
		// The checks run in this order: network, empty fields, then spaces at either end of the
		// account. The account is rejected, not trimmed; " abc" fails, for example.
		if (!ToastHelper.isNetworkAvailable(this)) {
			Toast.makeText(this, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff01", 200).show();
			return;
		}

		if (TextUtils.isEmpty(et_number.getText().toString())
				|| TextUtils.isEmpty(et_password.getText().toString())) {
			Toast.makeText(this, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", 200).show();
			return;
		}

		if (et_number.getText().toString().startsWith(" ")
				|| et_number.getText().toString().endsWith(" ")) {
			Toast.makeText(this, "\u60a8\u8f93\u5165\u7684\u8d26\u53f7\u683c\u5f0f\u9519\u8bef\uff01", 200).show();
			return;
		}

		// Set before the request so the login button's guard can tell that a login is in progress.
		// Message 0 shows the dialog once the looper handles it.
		isLogining = true;
		// Only the hash is sent; the plain text stays in the field and is what loginYYIM and
		// isRememberPwd use later.
		EBusinessType.Login
				.createModel(this)
				.putReqParam("account", et_number.getText().toString())
				.putReqParam("password",
						Md5Util.md5(et_password.getText().toString()))
				.putReqParam("_@isShowLoading", false)
				.requestData("Login");

		handler.sendEmptyMessage(0);
	}

	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Unregisters this listener and destroys the proxy. Nulling it makes later calls, such as a
	 * second onPause, do nothing.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	/** Sends the last saved location (UploadLocale) so that nearby alumni can find me. */
	private void uploadLacale() {
		// lat and lng are written by onLocationChanged(AmapLocation); a null lat means no fix was
		// saved yet, so nothing is uploaded.
		String lat = PreferenceHelper.readString(this, "ibeiligong", "lat");
		if (lat != null)
			EBusinessType.UploadLocale.createModel(this).batching().putReqParam("latitude", lat)
					.putReqParam("lontitude", PreferenceHelper.readString(this, "ibeiligong", "lng"))
					.putReqParam("_@isShowLoading", false).requestData("UploadLocale");
	}

	@Override
	protected void onPause() {
		// Saves credentials according to the checkbox, resets come so that a later initView can
		// auto-login, and stops location updates.
		isRememberPwd(btn_remember.isChecked());
		come = 0;
		stopLocation();
		super.onPause();
	}

	private boolean isShetuanOK = false;// 是否获取了社团列表信息
	private boolean isGroupOK = false;
	private boolean isFriengsOk = false;
	private boolean isTaolunok = false;
	private boolean isChatStates = false;
	private boolean getGroupStates = false;
	private boolean isSettStatus = false;

	/**
	 * All seven flags must be true; each one is set by either the success or the error reply of
	 * its tag, so a failed list does not block login. For example, if six replies have arrived and
	 * PushSetting is still pending, nothing happens. Message 1 is sent only while the dialog is
	 * showing, but init2 runs either way.
	 */
	private void toMain() {
		if (isShetuanOK && isGroupOK && isFriengsOk && isTaolunok
				&& isChatStates && getGroupStates && isSettStatus) {
			com.dorlavo.beiligong.im.ImConnect.getInstance().init2(); // the IM login checks the groups just listed
			if (null != progressDialog) {
				if (progressDialog.isShowing()) {
					handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_regist:
			// Request code 4 is matched in onActivityResult to take back the registered account.
			startActivityForResult(
					new Intent(LoginActivity.this, RegisterActivity.class), 4);
			break;
		case R.id.find_password:
			PageNavigator.toPageKeepSelf(PageDataKey.findPassword);
			break;
		case R.id.btn_remember_layout:
			btn_remember.setChecked(!btn_remember.isChecked());
			break;
		case R.id.btn_login:
			// Taps are ignored only while a login is pending and the dialog is still visible.
			// After a failed reply hides the dialog, the button works again even if isLogining is
			// still true.
			if (!isLogining || !progressDialog.isShowing()) {
				requestLogin();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tran_activity);

		initProgressDialog();
		initView();
		// Requests updates from the "lbs" provider at a 60,000 ms interval with a minimum distance
		// of 15; each fix goes to onLocationChanged(AmapLocation).
		mLocationManagerProxy = LocationManagerProxy
				.getInstance((Activity) this);
		mLocationManagerProxy.requestLocationUpdates(
				"lbs", 1000 * 60, 15, this);
		mLocationManagerProxy.setEnabled(true);
		// Read after initView, so an auto-login may already be in flight; the handler reads type
		// only when message 1 arrives.
		type = selfData.getInt("type");
		selfData.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current, so handler message 1 forwards the latest intent to the main
		// page.
		setIntent(intent);
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	@Override
	public void onCancel(EBusinessType type, Object tag) {
		super.onCancel(type, tag);

		Toast.makeText(this, "\u767b\u5f55\u53d6\u6d88\uff01", 200).show();
		isLogining = false;
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public void onErrorResult(EBusinessType type, String failType,
			String errorMsg, Object tag) {
		super.onErrorResult(type, failType, errorMsg, tag);

		// An error for a list or status tag still sets its flag and calls toMain, so the screen
		// can move on without that data.
		if (tag.equals("GetFriendsList")) {
			isFriengsOk = true;
			toMain();
		} else if (tag.equals("taolunzu")) {
			isTaolunok = true;
			toMain();
		} else if (tag.equals("qun")) {
			isGroupOK = true;
			toMain();
		} else if (tag.equals("shetuan")) {
			isShetuanOK = true;
			toMain();
		} else if (tag.equals("ChatStatus")) {
			isChatStates = true;
			toMain();
		} else if (tag.equals("GroupStatus")) {
			getGroupStates = true;
			toMain();
		} else if (tag.equals("Login")) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			isLogining = false;
			Toast.makeText(this, "\u767b\u5f55\u5931\u8d25\uff0c\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668\uff01", 200).show();
		} else if (tag.equals("PushSetting") || tag.equals("PushStatus")) {
			isSettStatus = true;
			toMain();
		}

	}

	@Override
	public void onSucceed(EBusinessType type, boolean isFromCache,
			JSONObject result, Object tag) {
		super.onSucceed(type, isFromCache, result, tag);
		// When result is null, no flag is set and toMain is not called for that tag.
		if (null != result) {
			if (tag.equals("Login")) {
				int response = result.optInt("response");
				// A response of 1 means success. Any other value shows failmsg and hides the
				// dialog.
				if (1 == response) {
					JSONObject personInfo = result.optJSONObject("personinfo");
					LocalBusiness.isFirstTime = personInfo
							.optInt("isfirsttime");
					LocalBusiness.setUserId(personInfo.optString("userid"));
					LocalBusiness.setIMId(personInfo.optString("imid"));
					LocalBusiness.setUserToken(personInfo.optString("token"));
					LocalBusiness.saveUserPic(this,
							personInfo.optString("iconimg"));
					LocalBusiness.saveUserScreenName(this,
							personInfo.optString("username"));
					LocalBusiness.setIMId(personInfo.optString("imid"));
					// editable 0 maps to false; any other value maps to true.
					LocalBusiness.isEditable = personInfo.optInt("editable") == 0 ? false
							: true;

					USERID = personInfo.optString("userid");
					loginYYIM(personInfo.optString("userid"), et_number
							.getText().toString(),
							personInfo.optString("username"), et_password
									.getText().toString());
					// mi
					UpdateMiPushInfo(personInfo.optString("userid"), et_number
							.getText().toString());

					// Must follow the setUserId and setUserToken calls above, because every
					// request in requestList reads those values.
					requestList();

					// Uploads only the last saved fix; no new location is requested here.
					if (LocalBusiness.isOpenLocale()) {
						uploadLacale();
                    }

					isLogining = false;
				} else {
					Toast.makeText(this, result.optString("failmsg"), 200)
							.show();
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			} else if (tag.equals("GetFriendsList")) {
				isFriengsOk = true;
				JSONArray flist = result.optJSONArray("friendslist");
				Facade4db.writeFriendList(flist);
				toMain();
			} else if (tag.equals("taolunzu")) {
				isTaolunok = true;
				JSONArray taolunlist = result.optJSONArray("grouplist");
				LocalBusiness.saveTaolun(taolunlist);
				toMain();
			} else if (tag.equals("qun")) {
				isGroupOK = true;
				JSONArray glist = result.optJSONArray("grouplist");
				LocalBusiness.saveQun(glist);
				toMain();
			} else if (tag.equals("shetuan")) {
				isShetuanOK = true;
				JSONArray adv = result.optJSONArray("grouplist");
				LocalBusiness.saveShetuan(adv);
				toMain();
			} else if (tag.equals("ChatStatus")) {
				LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VOICE,
						result.optInt("voice") == 0 ? false : true, this);
				LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VIBRATE,
						result.optInt("shake") == 0 ? false : true, this);
				isChatStates = true;
				toMain();
			} else if (tag.equals("GroupStatus")) {
				// grpsettings may be missing from the reply; the flag is set either way.
				JSONArray announce = result.optJSONArray("grpsettings");
				if (null != announce) {
					Facade4db.saveGroupInfoSwitchList(announce);
				}
				getGroupStates = true;
				toMain();
			} else if (tag.equals("PushStatus")) {
				// A PushStatus success does not set a flag. It chains a PushSetting request with
				// the returned status, and only the PushSetting reply sets isSettStatus.
				EBusinessType.PushSetting.createModel(this)
						.putReqParam("devicetype", 1)
						.putReqParam("pushtoken", LocalBusiness.getClientId())
						.putReqParam("status", result.optInt("status"))
						.putReqParam("token", LocalBusiness.getUserToken())
						.putReqParam("userid", LocalBusiness.getUserId())
						.putReqParam("_@isShowLoading",
								false).requestData("PushSetting");
			} else if (tag.equals("PushSetting")) {
				isSettStatus = true;
				toMain();
			} else if (tag.equals("GetQiuzhuUrl")) {
				LocalBusiness.setHelpUrl(result.optString("url"));
			}
		}
	}

	/**
	 * The android.location callbacks are empty; only the AmapLocation overload below acts on
	 * fixes.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AmapLocation amapLocation) {
		// An error code of 0 marks a usable fix; any other fix is ignored.
		if (amapLocation != null
				&& amapLocation.getErrorInfo().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();

			// Saved as strings in the "ibeiligong" preferences, where uploadLacale reads them
			// back.
			PreferenceHelper.write(getApplicationContext(), "ibeiligong",
					"lat", Double.toString(geoLat));
			PreferenceHelper.write(getApplicationContext(), "ibeiligong",
					"lng", Double.toString(geoLng));
		}
	}
}
