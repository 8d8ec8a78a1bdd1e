/*
 * Shows and edits three groups of notification settings: push on or off, new-message alerts with
 * voice and vibrate, and a do-not-disturb window. On creation, initView wires the listeners and
 * requestInit sends three status requests. onSucceed fills the widgets and records the loaded
 * values as baselines beside working temp copies. Clicks change only the widgets and temp fields.
 * onDestroy compares each group with its baseline and calls requestSetting only for the groups
 * that differ; if the alert values are unchanged, it stores the loaded voice and vibrate values
 * locally.
 */
package com.dorlavo.beiligong.view.me;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.Calendar;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class MsgNotifyActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "MsgNotifyActivity";
	private CheckBox cb_msg_tuisong_notify, cb_miandarao;
	private RelativeLayout rl_start_time, rl_end_time;
	/**
	 * Recorded only when DisturbStatus reports the mode off, and null otherwise; onDestroy skips
	 * the time comparison while either is null.
	 */
	private String startTime, endTime;
	private ImageView btn_shengyin, btn_zhendong, btn_recive_new_msg_notify;

	/**
	 * 临时状态值，用于在本界面切换
	 */
	private int tempisReceiveNewMsg, tempisVoice, tempisShake;
	/**
	 * 下面三个是服务器返回之后作为原先的接口值，以作本界面的比较判断
	 */
	private int isReceiveNewMsg, isVoice, isShake;
	/**
	 * Push switch state as loaded from PushStatus; onDestroy sends PushSetting only when the
	 * checkbox no longer matches it.
	 */
	private boolean isReceivePush;
	private TextView tv_start_time;
	/**
	 * Read only to set the opening hour and minute of each time picker; it holds the time at which
	 * the activity was created and is never refreshed.
	 */
	private Calendar c = Calendar.getInstance();
	private TimePickerDialog dialog;
	private TextView tv_end_time;
	private ImageView iv_day_line1, iv_day_line2;
	/**
	 * Do-not-disturb checkbox state as loaded from DisturbStatus, compared in onDestroy to decide
	 * whether DisturbSetting is sent.
	 */
	private boolean isAllDay;

	/**
	 * Builds a zero-padded 24-hour HH:mm string, e.g. (7, 5) gives "07:05" and (14, 30) gives
	 * "14:30"; this is the text the time labels show and DisturbSetting sends.
	 */
	final String getTimeStr(int hourOfDay, int minute) {
		StringBuilder stringBuilder = new StringBuilder();
		if (hourOfDay < 10) {
			stringBuilder.append("0" + hourOfDay + ":");
		} else {
			stringBuilder.append(hourOfDay + ":");
		}
		if (minute < 10) {
			stringBuilder.append("0" + minute);
		} else {
			stringBuilder.append(minute);
		}
		return stringBuilder.toString();
	}

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	private void initView() {
		findViewById(R.id.ib_header_tab_left).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_tab_title)).setText("消息通知");

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		iv_day_line1 = (ImageView) findViewById(R.id.iv_day_line1);
		iv_day_line2 = (ImageView) findViewById(R.id.iv_day_line2);
		cb_msg_tuisong_notify = (CheckBox) findViewById(R.id.cb_msg_tuisong_notify);
		btn_recive_new_msg_notify = (ImageView) findViewById(R.id.btn_recive_new_msg_notify);
		btn_shengyin = (ImageView) findViewById(R.id.btn_shengyin);
		btn_zhendong = (ImageView) findViewById(R.id.btn_zhendong);
		btn_recive_new_msg_notify.setOnClickListener(this);
		btn_shengyin.setOnClickListener(this);
		btn_zhendong.setOnClickListener(this);

		cb_miandarao = (CheckBox) findViewById(R.id.cb_miandarao);

		cb_msg_tuisong_notify.setOnCheckedChangeListener(this);
		cb_miandarao.setOnCheckedChangeListener(this);
		findViewById(R.id.rl_msg_notify_setting).setOnClickListener(this);

		rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
		rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);

		rl_start_time.setOnClickListener(this);
		rl_end_time.setOnClickListener(this);

		// Requests go out only after every view field is assigned, since onSucceed writes the
		// replies into these widgets.
		requestInit();
	}

	/**
	 * Sends three independent status requests with the same token and user id; each carries its
	 * own tag string, which onSucceed compares to choose a handler, so the replies can be handled
	 * in any order.
	 */
	private void requestInit() {
		// 获取推送是否接收
		EBusinessType.PushStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.requestData("PushStatus");
		// 接收信息设置
		EBusinessType.ChatStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.requestData("ChatStatus");
		// 免打搅设置
		EBusinessType.DisturbStatus.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.requestData("DisturbStatus");
	}

	/**
	 * @param flag
	 *            :0接收推送，1接收信息设置，2免打扰设置
	 */
	private void requestSetting(int flag) {
		// Flag 0 sends the checkbox as 1 or 0; flag 1 sends the working temp values, not the
		// loaded ones; flag 2 sends the label texts and maps checked to type 1 and unchecked to 2,
		// the same coding DisturbStatus uses.
		switch (flag) {
		case 0:
			// 修改推送接收设置
			EBusinessType.PushSetting
					.createModel(this)
					.putReqParam("devicetype", 1)
					.putReqParam("pushtoken", LocalBusiness.getClientId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("status",
							cb_msg_tuisong_notify.isChecked() ? 1 : 0)
					.requestData("PushSetting");
			break;
		case 1:
			// 修改接收信息设置
			EBusinessType.ChatSetting
					.createModel(this)
					.putReqParam("voice", tempisVoice)
					.putReqParam("shake", tempisShake)
					.putReqParam("ifreceive", tempisReceiveNewMsg)
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("userid", LocalBusiness.getUserId())
					.requestData("ChatSetting");
			break;
		case 2:
			// 修改免打扰设置
			EBusinessType.DisturbSetting
					.createModel(this)
					.putReqParam("endtime", tv_end_time.getText().toString())
					.putReqParam("starttime", tv_start_time.getText().toString())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("type", cb_miandarao.isChecked() ? 1 : 2)
					.requestData("DisturbSetting");
			break;

		default:
			break;
		}
	}

	/**
	 * 保存系统消息提醒性信息
	 * 
	 * @param isVoice
	 * @param isShake
	 */
	private void save(final int isVoice, final int isShake) {
		// Only the value 1 is stored as on, so 0 or any other integer stores false.
		LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VOICE, isVoice == 1,
				this);
		LocalBusiness.putSettingInfo(LocalBusiness.SETTING_VIBRATE, isShake == 1,
				this);
	}

	@Override
	public void onSucceed(EBusinessType eBusinessType, boolean arg1,
			JSONObject response, Object tag) {
		super.onSucceed(eBusinessType, arg1, response, tag);
		// A null response is skipped, leaving the baselines at their defaults of 0 or false.
		if (response != null) {
			if (tag.equals("PushStatus")) {
				// 若为1，接收推送，若为0，不接收
				int isReceive = response.optInt("status");
				cb_msg_tuisong_notify.setChecked(isReceive == 1 ? true : false);
				// The baseline is read back from the checkbox, so it matches exactly what the user
				// sees.
				isReceivePush = cb_msg_tuisong_notify.isChecked();
			} else if (tag.equals("ChatStatus")) {
				// ifreceive是否接收新消息提醒
				btn_recive_new_msg_notify
						.setImageResource(response.optInt("ifreceive") == 1 ? R.drawable.setting_on
								: R.drawable.setting_off);
				// 系统消息提醒
				btn_shengyin.setImageResource(response.optInt("voice") == 1 ? R.drawable.setting_on
						: R.drawable.setting_off);
				btn_zhendong.setImageResource(response.optInt("shake") == 1 ? R.drawable.setting_on
						: R.drawable.setting_off);

				// optInt yields 0 for a missing field, so absent fields count as off.
				isReceiveNewMsg = response.optInt("ifreceive");
				isVoice = response.optInt("voice");
				isShake = response.optInt("shake");

				// Working copies start equal to the baselines, so onDestroy sends ChatSetting only
				// after a click has changed one of them.
				tempisReceiveNewMsg = isReceiveNewMsg;
				tempisVoice = isVoice;
				tempisShake = isShake;
			} else if (tag.equals("DisturbStatus")) {
				// type是免打扰是否开启， 1 开启，2不开启
				if (response.optInt("type") == 1) {
					cb_miandarao.setChecked(true);
					tv_start_time.setText(response.optString("starttime"));
					tv_end_time.setText(response.optString("endtime"));

					rl_start_time.setVisibility(View.GONE);
					rl_end_time.setVisibility(View.GONE);
					iv_day_line1.setVisibility(View.GONE);
					iv_day_line2.setVisibility(View.GONE);
				} else {
					cb_miandarao.setChecked(false);
					tv_start_time.setText(response.optString("starttime"));
					tv_end_time.setText(response.optString("endtime"));

					// 若点免打扰没有打开，那么就记下将要提交的这部分参数
					startTime = tv_start_time.getText().toString();
					endTime = tv_end_time.getText().toString();

					rl_start_time.setVisibility(View.VISIBLE);
					rl_end_time.setVisibility(View.VISIBLE);
					iv_day_line1.setVisibility(View.VISIBLE);
					iv_day_line2.setVisibility(View.VISIBLE);
				}
				// setChecked above also triggers onCheckedChanged whenever the state changes,
				// which applies the same visibility again.
				isAllDay = cb_miandarao.isChecked();
			} else if (tag.equals("ChatSetting")) {
				// Local voice and vibrate values are updated only when the reply's response field
				// is 1.
				if (response.optInt("response") == 1) {
					// 设置成功后保存提醒设置
					save(tempisVoice, tempisShake);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the do-not-disturb box has a branch here; a change to the push box is acted on only
		// in onDestroy.
		switch (buttonView.getId()) {
		case R.id.cb_miandarao:
			if (isChecked) {
				rl_start_time.setVisibility(View.GONE);
				rl_end_time.setVisibility(View.GONE);
				iv_day_line1.setVisibility(View.GONE);
				iv_day_line2.setVisibility(View.GONE);
			} else {
				rl_start_time.setVisibility(View.VISIBLE);
				rl_end_time.setVisibility(View.VISIBLE);
				iv_day_line1.setVisibility(View.VISIBLE);
				iv_day_line2.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 展示时间选择Dialog，并将选择的时间显示出来
	 */
	private void showTimeDialog(final TextView view) {
		// A new dialog is built on each open, starting at the hour and minute held in c and using
		// 24-hour display; the chosen time only updates the given label, which onDestroy reads
		// later.
		dialog = new TimePickerDialog(MsgNotifyActivity.this,
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker picker, int hourOfDay,
							int minute) {

						view.setText(getTimeStr(hourOfDay, minute));

					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_start_time:
			showTimeDialog(tv_start_time);
			break;
		case R.id.rl_end_time:
			showTimeDialog(tv_end_time);
			break;
		case R.id.rl_msg_notify_setting:
			PageNavigator.toPageKeepSelf(PageDataKey.groupSetting);
			break;
		case R.id.ib_header_tab_left:
			PageNavigator.goBack();
			// finish ends this activity, so onDestroy runs and sends any changed settings.
			finish();
			break;
		// 系统消息提醒
		case R.id.btn_recive_new_msg_notify:
			// The master switch sets voice and vibrate to its own new value, e.g. 1/0/1 becomes
			// 0/0/0.
			tempisReceiveNewMsg = tempisReceiveNewMsg == 1 ? 0 : 1;
			btn_recive_new_msg_notify
					.setImageResource(tempisReceiveNewMsg == 1 ? R.drawable.setting_on
							: R.drawable.setting_off);

			btn_shengyin
					.setImageResource(tempisReceiveNewMsg == 1 ? R.drawable.setting_on
							: R.drawable.setting_off);
			btn_zhendong
					.setImageResource(tempisReceiveNewMsg == 1 ? R.drawable.setting_on
							: R.drawable.setting_off);

			tempisShake = tempisReceiveNewMsg;
			tempisVoice = tempisReceiveNewMsg;
			break;
		case R.id.btn_shengyin:
			tempisVoice = tempisVoice == 1 ? 0 : 1;
			btn_shengyin.setImageResource(tempisVoice == 1 ? R.drawable.setting_on
					: R.drawable.setting_off);

			// Keeps the master in step: turning voice on turns the master on, and voice and
			// vibrate both at 0 turn it off; e.g. master 1, voice 1, vibrate 0, then a tap on
			// voice gives voice 0 and master 0.
			if (tempisVoice == 1 && tempisReceiveNewMsg == 0) {
				tempisReceiveNewMsg = 1;
			}
			if (tempisVoice == 0 && tempisShake == 0) {
				tempisReceiveNewMsg = 0;
			}
			btn_recive_new_msg_notify
					.setImageResource(tempisReceiveNewMsg == 1 ? R.drawable.setting_on
							: R.drawable.setting_off);
			break;
		case R.id.btn_zhendong:
			tempisShake = tempisShake == 1 ? 0 : 1;
			btn_zhendong.setImageResource(tempisShake == 1 ? R.drawable.setting_on
					: R.drawable.setting_off);

			// Same rule as for voice, applied after vibrate is toggled.
			if (tempisShake == 1 && tempisReceiveNewMsg == 0) {
				tempisReceiveNewMsg = 1;
			}
			if (tempisVoice == 0 && tempisShake == 0) {
				tempisReceiveNewMsg = 0;
			}
			btn_recive_new_msg_notify
					.setImageResource(tempisReceiveNewMsg == 1 ? R.drawable.setting_on
							: R.drawable.setting_off);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_notify);
		initView();
	}

	@Override
	protected void onDestroy() {
		// 存在修改接收推送开关
		if (isReceivePush != cb_msg_tuisong_notify.isChecked()) {
			requestSetting(0);
		}
		// 新消息响应接口，未修改时直接保存原先的提醒设置
		if (isReceiveNewMsg != tempisReceiveNewMsg || isVoice != tempisVoice
				|| isShake != tempisShake) {
			requestSetting(1);
		} else {
			// With no change, the loaded voice and vibrate values are written locally instead.
			save(isVoice, isShake);
		}
		// 是否免打扰
		if (isAllDay != cb_miandarao.isChecked() || 
				(!cb_miandarao.isChecked() && startTime != null && endTime != null
				&& (!startTime.equals(tv_start_time.getText().toString()) 
						|| !endTime.equals(tv_end_time.getText().toString())))) {
			// Sent when the mode switch changed, or when the mode is off, times were loaded, and
			// either label now differs from its loaded time.
			requestSetting(2);
		} 

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
