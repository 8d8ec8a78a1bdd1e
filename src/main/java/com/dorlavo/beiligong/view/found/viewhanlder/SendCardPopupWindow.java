/*
 * Shows a full-screen popup that asks for an email and a password, checks them, and posts them to
 * the "shenqingzhiwei" URL with the user's id, token and a position id. sendPop stores the
 * position id, then inflates the view once and creates the popup once before showing it. The view
 * must exist before initPop, because the popup wraps it. The response callbacks send SUCCESS or
 * ERROR to a MyHandler, which shows a toast and dismisses the popup on success.
 */
package com.dorlavo.beiligong.view.found.viewhanlder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.utils.StringTools;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import unnamed.PageNavigator;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class SendCardPopupWindow implements View.OnClickListener {
	private Activity act;
	/**
	 * Message codes matched by MyHandler's switch; both classes must agree on these values.
	 */
	public static final int ERROR = 2;
	public static final int SUCCESS = 1;
	View view;
	PopupWindow pop;
	private String rawData;
	private EditText etNum;
	private EditText etPass;
	private String email;
	private String pass;
	private TextView tvSend;
	private TextView tvPerfect;
	Handler handler;
	private int height;

	public SendCardPopupWindow(Activity act) {
		this.act = act;
		handler = new MyHandler(act, this);
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;

	}

	/**
	 * email and pass are the trimmed values captured by isempty, and rawData is the position id
	 * from the most recent sendPop call.
	 */
	private RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.put("userid", LocalBusiness.getUserId());
		params.put("token", LocalBusiness.getUserToken());
		params.put("positionid", rawData);
		params.put("useremail", email);
		params.put("emailpwd", pass);
		return params;
	}

	private void initPop() {
		// The popup is built only on the first call; later calls just show the same instance
		// again.
		if (pop == null) {
			pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			pop.setAnimationStyle(R.style.popupwindow_anim_style);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#80000000")));
			// Lets the soft keyboard open and resizes the popup content so the input fields stay
			// visible above it.
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		pop.showAtLocation(UIUtils.getRootView(act), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initview() {
		if (view == null) {
			view = LayoutInflater.from(act).inflate(
					R.layout.view_send_card_popup_windows, null);
			etNum = (EditText) UIUtils.findViewById(view, R.id.et_num);
			etPass = (EditText) UIUtils.findViewById(view, R.id.et_password);
			view.findViewById(R.id.tv_send).setOnClickListener(this);
			view.findViewById(R.id.tv_perfect).setOnClickListener(this);
			view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		}
	}

	/**
	 * 判断是否输入错误
	 */

	private void isempty() {
		// The checks run in order: email present, email format, password present. The first
		// failure shows a toast and stops, so only input that passes all three reaches request().
		email = etNum.getText().toString().trim();
		pass = etPass.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			UIUtils.showToast("请填写邮箱");

		} else if (!StringTools.isEmail(email)) {
			UIUtils.showToast("邮箱格式错误");
		} else if (TextUtils.isEmpty(pass)) {
			UIUtils.showToast("请填写登录密码");

		} else {
			request();
		}
	}

	private void request() {
		SIKJHttp.getInstance().post(UrlConst.getUrl("shenqingzhiwei"),
				getParams(), new StringResponseHandler() {
					@Override
					public void onFailure(int statusCode, String msg) {
						super.onFailure(statusCode, msg);
						handler.sendEmptyMessage(ERROR);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The body is passed through StringTools.getString, and only the exact
						// string "200" counts as success; any other value is reported as ERROR.
						String code = StringTools.getString(content);
						if(code.equals("200")){
							Log.i("net", "申请职位发送名片:"+content);
							handler.sendEmptyMessage(SUCCESS);
						}else{
							handler.sendEmptyMessage(ERROR);
						}
					}
				});
	}
	/**
	 * Sets the host activity's window alpha, for example 0.5 for half transparency or 1.0 for
	 * fully opaque.
	 */
	public void getWindow(float bgAlpha) {
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		act.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_perfect:
			PageNavigator.toPageKeepSelf(PageDataKey.teacherDetail);
			break;
		case R.id.tv_send:
			isempty();
			break;
		case R.id.tv_cancel:
			// Only hides the popup; since the view is reused, the typed email and password are
			// still there on the next sendPop.
			pop.dismiss();
			break;
		default:
			break;
		}
	}

	public void sendPop(String rawData) {
		this.rawData = rawData;
		initview();
		initPop();
	}

}
