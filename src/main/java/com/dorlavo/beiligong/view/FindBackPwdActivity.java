/*
 * Collects a student's account number, real name, ID card number, class, classmates and entry and
 * graduation months, checks some of them, and sends them as a FindPasswd request. onCreate
 * inflates the layout and calls initView, which wires every clickable row to onClick. The two date
 * rows set flag before opening one shared date dialog, whose listener uses flag to decide which
 * label gets the picked month. On a response of 1, onSucceed stores the returned username and
 * opens the chongzhiPassword page while keeping this one on the stack; any other response shows
 * failmsg and the error label.
 */
package com.dorlavo.beiligong.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;

import java.util.Calendar;

import org.json.JSONObject;

import unnamed.PageNavigator;

public class FindBackPwdActivity extends BaseActivity {
	private static final String TAG = FindBackPwdActivity.class.getSimpleName();
	private Calendar calendar = Calendar.getInstance();
	Calendar enterCalendar = Calendar.getInstance();
	Calendar graduateCalendar = Calendar.getInstance();
	private Calendar maxCalendar = Calendar.getInstance();
	TextView tv_enterTime;
	TextView tv_graduateTime;
	/**
	 * Tells the shared date dialog's listener which label to fill: 1 for the entry time, 2 for the
	 * graduation time, -1 for neither.
	 */
	int flag = -1;
	private EditText et_number, et_realName, et_identityNum, et_class,
			et_classmates;
	private CustomerDatePickerDialoge datePickerDialog;
	private TextView tv_error_message;

	@Override
	public boolean isAutoClearDataOnBack() {
		return false;
	}

	private void initView() {
		// Keeps today's month and day but moves the year forward ten, so a current year of Y
		// becomes Y+10.
		maxCalendar.set(Calendar.YEAR, calendar.get(calendar.YEAR) + 10);
		// clear() leaves every field unset, so these calendars hold no date until the user picks
		// one.
		enterCalendar.clear();
		graduateCalendar.clear();
		findViewById(R.id.go_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("找回密码");
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.enterTimeLayout).setOnClickListener(this);
		findViewById(R.id.graduateTimeLayout).setOnClickListener(this);
		tv_enterTime = (TextView) findViewById(R.id.entertime);
		tv_graduateTime = (TextView) findViewById(R.id.graduatetime);
		et_number = (EditText) findViewById(R.id.number);
		et_realName = (EditText) findViewById(R.id.realName);
		et_identityNum = (EditText) findViewById(R.id.identy);
		et_class = (EditText) findViewById(R.id.college_class);
		et_classmates = (EditText) findViewById(R.id.classnames);
		tv_error_message = (TextView) findViewById(R.id.error_message);
	}

	/**
	 * Reads every field when called, so values are sent as they are at submit time; the two times
	 * are sent as the shown "yyyy-MM" text, or empty if never picked.
	 */
	private void request() {
		EBusinessType.FindPasswd.createModel(this)
				.putReqParam("username", et_number.getText().toString())
				.putReqParam("starttime", tv_enterTime.getText().toString())
				.putReqParam("endtime", tv_graduateTime.getText().toString())
				.putReqParam("classmates",
						et_classmates.getText().toString())
				.putReqParam("realname", et_realName.getText().toString())
				.putReqParam("idcard", et_identityNum.getText().toString())
				.putReqParam("classname", et_class.getText().toString())
				.requestData();
	}

	private void showTimeDialog() {
		// Built once and reused for both date rows; the listener reads flag when a date is set,
		// not when the dialog is built, so onClick must set flag before calling this.
		if (datePickerDialog == null) {
			datePickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					if (flag == 1) {
						enterCalendar.clear();
						enterCalendar.set(year, monthOfYear, dayOfMonth);
						// DatePicker months start at 0, so monthOfYear 2 shows as "2023-03" with a
						// padded zero, and monthOfYear 10 shows as "2023-11".
						int now_month = monthOfYear + 1;
						if (now_month < 10) {
							tv_enterTime.setText(year + "-0"
									+ (monthOfYear + 1));
						} else {
							tv_enterTime.setText(year + "-" + (monthOfYear + 1));
						}
					} else if (flag == 2) {
						graduateCalendar.clear();
						graduateCalendar.set(year, monthOfYear, dayOfMonth);
						int now_month = monthOfYear + 1;
						if (now_month < 10) {
							tv_graduateTime.setText(year + "-0"
									+ (monthOfYear + 1));
						} else {
							tv_graduateTime.setText(year + "-"
									+ (monthOfYear + 1));
						}
					}
					// Reset so that a later date set without a row tap changes neither label.
					flag = -1;
				}
			}, 2);
		}
		datePickerDialog.show();

	}

	private void submitInfo() {
		// Checks run in order and only the first failing one shows a message; the class field and
		// the two dates are not in this check.
		if (!Util.checkInputEmpty(et_number, et_realName, et_identityNum,
				et_classmates)) {
			Toast.makeText(this, "提交内容不能为空！", 200).show();
		} else if(et_identityNum.getText().toString().trim().length()==0){
			Toast.makeText(this, "您输入的身份证格式错误！", 200).show();
		}else if(et_classmates.getText().toString().trim().contains(";")&&et_classmates.getText().toString().trim().split(";").length<3){
			Toast.makeText(this, "请至少输入3位同班同学，以英文;隔开！", 200).show();
		} else {
			request();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.graduateTimeLayout: {
			flag = 2;
			showTimeDialog();
		}
			break;
		case R.id.enterTimeLayout: {
			flag = 1;
			showTimeDialog();
		}
			break;
		case R.id.go_back: {
			PageNavigator.goBack();
		}
			break;
		case R.id.submit: {
			submitInfo();
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findback_password);
		initView();
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean iscache,
			JSONObject result, Object attachObj) {
		// A null result is ignored; optInt gives 0 when "response" is missing, which takes the
		// failure branch.
		super.onSucceed(businessType, iscache, result, attachObj);
		if (result != null) {

			int response = result.optInt("response");
			if (response == 1) {
				tv_error_message.setVisibility(View.GONE);
				LocalBusiness.setUserName(result.optString("username"));
				PageNavigator.toPageKeepSelf(PageDataKey.chongzhiPassword);
			} else {
				Toast.makeText(this, result.optString("failmsg"),
						200).show();
				tv_error_message.setVisibility(View.VISIBLE);
			}
		}
	}
}
