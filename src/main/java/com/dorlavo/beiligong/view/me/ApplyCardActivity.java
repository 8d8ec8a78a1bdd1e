/*
 * Collects an alumni-card application in two stages, an intro step and then a scrollable form, and
 * submits it to the server. Text fields are edited in a separate input page whose result comes
 * back through onActivityResult. List choices share one select dialog: onClick or a server
 * response fills the shared datas list and sets flag, then onItemClick reads flag to decide which
 * form field the tapped row updates. Department, major and class cascade, so changing a parent
 * clears its children. Every form value lives in a field of its own and is sent in one request
 * when the title-bar button passes the required-field check.
 */
package com.dorlavo.beiligong.view.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.Util;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CustomerDatePickerDialoge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * Implements the item listener for the shared select dialog; button clicks reach onClick through
 * the base activity's listener type, since views register this as their click listener.
 */
public class ApplyCardActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = "ApplyCardActivity";
	
	private ScrollView sv_info_container;
	private RelativeLayout ll_steps_container;
	private TextView submit; 

	/**
	 * Form values sent by requestSubmit; empty strings mean "not chosen yet", and the
	 * required-field check compares against "".
	 */
	private String username = "";
	private int sex = 1;
	private String mobile = "";
	private String idcard = "";
	private int education = 1;
	private String majorid = "";
	private String departmentid = "";
	private String classid = "";
	private String xuehao = "";
	String ruxuetime = "";
	String biyetime = "";
	private String paiqianhao = "";	
	String birthdaytime = "";
	private String bankajiner = "";
	private String jilianpinghui = "";
	/**
	 * 1 means the card should be posted and 0 means not; set from the yes/no select dialog.
	 */
	private int isyouji = 1;
	private String youjiadress = "";
	
	private TextView phone;
	private TextView student_num;
	private TextView license_num;
	private TextView degree;
	private TextView department;
	private TextView major;
	private TextView class_name;
	TextView enter_time;
	TextView out_time;
	private TextView send_num;
	TextView birthday;
	private TextView card_account;
	private TextView souvenir;
	private TextView post_or_not;
	private TextView post_address;
	
	private LinearLayout ll_address_container;
	
	DatePickerDialog enterPickerDialog;
	DatePickerDialog outPickerDialog;
	DatePickerDialog birthdayPickerDialog;
	
	private JSONArray degrees;
	private JSONArray departments;
	private JSONArray majors;
	private JSONArray classes;
	
	/**
	 * apply_money and apply_souvenir are read by the same index in onItemClick, so the souvenir
	 * array must be at least as long as the money array.
	 */
	private String[] apply_money;
	private String[] apply_souvenir;
	/**
	 * Built by initEnterTimes: index 0 holds "至今", and index i holds the year curYear minus i.
	 */
	private String[] enterTimes;//计算入学时间年数
	
	private AlertDialog errorDialog;
	
	private ListView selectList;
	private Dialog selectDialog;
	private View selectView;
	
	/**
	 * Backing list for the single select dialog, cleared and refilled before each show so one
	 * dialog serves all six pickers.
	 */
	private List<String> datas = new ArrayList<String>();
	private SelectAdapter selectAdapter;
	/**
	 * Tells onItemClick which picker is open: 1 degree, 2 department, 3 major, 4 class, 5 card
	 * amount, 6 post or not; 0 means none.
	 */
	private int flag = 0;
	
	/**
	 * Binds views and listeners, loads the two parallel string arrays, then fetches the user's
	 * personal info so name and sex can be filled in from onSucceed.
	 */
	private void init(){
		// The title bar's right text view acts as the submit button, relabelled "提交"; its click is
		// handled in the R.id.rightTV case.
		submit = (TextView) findViewById(R.id.rightTV);
		submit.setTextColor(Color.parseColor("#ffb728"));
		submit.setText("提交");
		submit.setOnClickListener(this);
		((TextView)findViewById(R.id.titleTV)).setText("申请校友卡");
		findViewById(R.id.lefRelaImg).setOnClickListener(this);
		((TextView)findViewById(R.id.username)).setText(LocalBusiness.getUserName());
		
		ll_steps_container = (RelativeLayout) findViewById(R.id.ll_steps_container);
		sv_info_container = (ScrollView) findViewById(R.id.sv_info_container);
		
		phone = (TextView) findViewById(R.id.phone);
		student_num = (TextView) findViewById(R.id.student_num);
		license_num = (TextView) findViewById(R.id.license_num);
		degree = (TextView) findViewById(R.id.degree);
		department = (TextView) findViewById(R.id.department);
		class_name = (TextView) findViewById(R.id.class_name);
		major = (TextView) findViewById(R.id.major);
		enter_time = (TextView) findViewById(R.id.enter_time);
		out_time = (TextView) findViewById(R.id.out_time);
		send_num = (TextView) findViewById(R.id.send_num);
		birthday = (TextView) findViewById(R.id.birthday);
		card_account = (TextView) findViewById(R.id.card_account);
		souvenir = (TextView) findViewById(R.id.souvenir);
		post_or_not = (TextView) findViewById(R.id.post_or_not);
		post_address = (TextView) findViewById(R.id.post_address);
		
		ll_address_container = (LinearLayout) findViewById(R.id.ll_address_container);
		
		findViewById(R.id.tv_next).setOnClickListener(this);
		findViewById(R.id.rl_phone).setOnClickListener(this);
		findViewById(R.id.rl_student_num).setOnClickListener(this);
		findViewById(R.id.rl_license_num).setOnClickListener(this);
		findViewById(R.id.rl_send_num).setOnClickListener(this);
		findViewById(R.id.rl_birthday).setOnClickListener(this);
		findViewById(R.id.rl_card_account).setOnClickListener(this);
		findViewById(R.id.rl_post_address).setOnClickListener(this);
		findViewById(R.id.rl_degree).setOnClickListener(this);
		findViewById(R.id.rl_department).setOnClickListener(this);
		findViewById(R.id.rl_major).setOnClickListener(this);
		findViewById(R.id.rl_class).setOnClickListener(this);
		findViewById(R.id.rl_enter_time).setOnClickListener(this);
		findViewById(R.id.rl_out_time).setOnClickListener(this);
		findViewById(R.id.rl_post_or_not).setOnClickListener(this);
		
		apply_money = getResources().getStringArray(R.array.apply_money);
		apply_souvenir = getResources().getStringArray(R.array.apply_souvenir);
		
		// Runs last so every view that onSucceed writes to has already been found.
		requestInfo();
	}
	
	/**
	 * The required-field warning shown when submit is pressed with name, department, student
	 * number or phone empty; both buttons only dismiss it.
	 */
	private void initDialog(){
		errorDialog = new AlertDialog.Builder(this)
 		.setTitle("提示：")
		.setMessage("姓名、学院、学号、手机为必填项!")
		.setNegativeButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
	}
	
	/**
	 * 初始化计算出的入学年数
	 */
	private void initEnterTimes(){
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		this.enterTimes = new String[curYear - 1976 + 1];
		for(int i = 0; i < enterTimes.length; i++){
			if(i == 0){
				this.enterTimes[i] = "至今";
			}
			else
				this.enterTimes[i] = (curYear - i) + "";
		}
	}
	
	/**
	 * One dialog and one adapter are created once and reused; the adapter receives the shared
	 * datas list, which later code refills in place.
	 */
	private void initSelectDialog(){
		selectView = inflater.inflate(R.layout.share_dialog, null);
		selectList = (ListView) selectView.findViewById(R.id.sd_list);
		selectAdapter = new SelectAdapter(datas, getLayoutInflater());
		selectList.setAdapter(selectAdapter);
		selectList.setOnItemClickListener(this);
		selectDialog = Util.createDialog(this, selectView);
	}
	
	private void requestClass(String major_id){
		EBusinessType.GetClassByMajor.createModel(this)
		     .putReqParam("education", "1").putReqParam("majorid", major_id)
		     .requestData();
	}
	
	private void requestDegreeList(){
		// Passes zero for all three timestamps; onSucceed reads only the educationlist array from
		// the reply.
		EBusinessType.CheckAreaAndWorktype.createModel(this)
		     .putReqParam("areatimestamp", 0).putReqParam("worktypetimestamp", 0).putReqParam("educationtimestamp", 0)
		     .requestData();
	}
	
	private void requestDepartments(){
		EBusinessType.GetDepartmentList.createModel(this).requestData();
	}
	
	/**
	 * Sends the current user's id as both otherid and userid, so the reply describes the signed-in
	 * user.
	 */
	private void requestInfo(){
		EBusinessType.GetPersonalInfo.createModel(this)
		     .putReqParam("otherid", LocalBusiness.getUserId()).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken()).putReqParam("type", 1)
		     .requestData();
	}
	
	private void requestMajor(String d_id){
		EBusinessType.GetMajorByDepartment.createModel(this)
		     .putReqParam("departmentid", d_id)
		     .requestData();
	}
	
	/**
	 * Sends every form field in one call; when posting is declined youjiadress is sent as "" and
	 * isyouji as 0.
	 */
	private void requestSubmit(){
		EBusinessType.Shenqingxiaoyouka.createModel(this)
		     .putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken())
		     .putReqParam("username", username).putReqParam("sex", sex)
		     .putReqParam("mobile", mobile).putReqParam("idcard", idcard)
		     .putReqParam("departmentid", departmentid).putReqParam("classid", classid)
		     .putReqParam("educationid", education).putReqParam("majorid", majorid)
		     .putReqParam("xuehao", xuehao).putReqParam("ruxuetime", ruxuetime)
		     .putReqParam("biyetime", biyetime).putReqParam("paiqianhao", paiqianhao)
		     .putReqParam("birthday", birthdaytime).putReqParam("bankajiner", bankajiner)
		     .putReqParam("jilianpinghui", jilianpinghui).putReqParam("isyouji", isyouji)
		     .putReqParam("youjiadress", youjiadress)
		     .requestData();
	}
	
	/**
	 * Built lazily on the first tap and reused afterwards, so a later show keeps the previous
	 * selection.
	 */
	private void showBirthdayDialog(){
		if(birthdayPickerDialog == null){
			birthdayPickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months are zero-based, so year 2000, month 0, day 5 becomes
					// "2000-1-5".
					birthdaytime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					birthday.setText(birthdaytime);
					
					birthdayPickerDialog.dismiss();
				}
			}, -1);
			// Prevents picking a birthday later than the moment the picker is first built.
			birthdayPickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		birthdayPickerDialog.show();
	}
	
	private void showEnterDialog(){
		if(enterPickerDialog == null){
			enterPickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Only the year of the picked date is kept, as a plain string such as "2010".
					ruxuetime = year + "";
					enter_time.setText(ruxuetime);
					enterPickerDialog.dismiss();
				}
			}, 3);
			enterPickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		enterPickerDialog.show();
	}
	
	private void showOutDialog(){
		if(outPickerDialog == null){
			outPickerDialog = new CustomerDatePickerDialoge(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// As with the entry date, only the year is stored.
					biyetime = year + "";
					out_time.setText(biyetime);
					outPickerDialog.dismiss();
				}
			}, 3);
			outPickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		}
		outPickerDialog.show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Request codes 1 to 5 match the startActivityForResult calls in onClick; each writes the
	 * returned "content" text into both the visible label and the field that is submitted.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// A cancelled input page may return no intent or no extras; the form is then left
		// unchanged.
		if(data == null || data.getExtras() == null)
			return;
		String info = data.getExtras().getString("content");
		switch (requestCode) {
		case 1:
			phone.setText(info);
			mobile = info;
			break;
		case 2:
			student_num.setText(info);
			xuehao = info;
			break;
		case 3:
			license_num.setText(info);
			idcard = info;
			break;
		case 4:
			send_num.setText(info);
			paiqianhao = info;
			break;
		case 5:
			post_address.setText(info);
			youjiadress = info;
			break;
		default:
			break;
		} 
    }

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Parameters for the input page go into the router's params for this page key rather than
		// into the intent; each case sets key, title and the current value before starting it.
		PageParams pageParams = PageRouter.paramsFor(PageDataKey.inputApplyInfo);
		switch (v.getId()) {
		case R.id.lefRelaImg:
			PageNavigator.goBack();
			break;
			
		case R.id.rightTV:
			// Mirrors the message in errorDialog; username comes only from the personal-info
			// reply, so submit is blocked until that request has succeeded.
			if(username.equals("") || departmentid.equals("") || xuehao.equals("") || mobile.equals("")){
				errorDialog.show();
				return;
			}
			requestSubmit();
			break;
			
		case R.id.tv_next:
			// Leaves the intro step for the form and reveals the submit button.
			ll_steps_container.setVisibility(View.GONE);
			sv_info_container.setVisibility(View.VISIBLE);
			submit.setVisibility(View.VISIBLE);
			break;
			
		// Degree, department, major and class rows do not open the dialog directly; they request
		// the list, and onSucceed fills datas and shows the dialog when the reply arrives.
		case R.id.rl_degree:
			requestDegreeList();
			break;
			
		case R.id.rl_department:
			requestDepartments();
			break;
			
		case R.id.rl_major:
			// A major list needs a chosen department; otherwise a toast asks the user to pick one
			// first.
			if(!departmentid.equals("")){
				requestMajor(departmentid);
			}
			else
				ToastHelper.show(ApplyCardActivity.this, "请选择院系");
			break;
			
		case R.id.rl_class:
			// Likewise, classes can only be requested once a major is set.
			if(!majorid.equals("")){
				requestClass(majorid);
			}
			else
				ToastHelper.show(ApplyCardActivity.this, "请选择专业");
			break;
			
		case R.id.rl_phone:
			intent = new Intent(this, InputApplyInfoActivity.class);
			pageParams.put("key", "phone");
			pageParams.put("title", "手机号");
			pageParams.put("text", mobile);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.rl_student_num:
			intent = new Intent(this, InputApplyInfoActivity.class);
			pageParams.put("key", "student_num");
			pageParams.put("title", "学号");
			pageParams.put("text", xuehao);
			startActivityForResult(intent, 2);
			break;
			
		case R.id.rl_license_num:
			intent = new Intent(this, InputApplyInfoActivity.class);
			pageParams.put("key", "license_num");
			pageParams.put("title", "身份证号");
			pageParams.put("text", idcard);
			startActivityForResult(intent, 3);
			break;
			
		case R.id.rl_send_num:
			intent = new Intent(this, InputApplyInfoActivity.class);
			pageParams.put("key", "send_num");
			pageParams.put("title", "派遣号");
			pageParams.put("text", paiqianhao);
			startActivityForResult(intent, 4);
			break;
			
		case R.id.rl_enter_time:
			showEnterDialog();
			break;
			
		case R.id.rl_out_time:
			showOutDialog();
			break;
			
		case R.id.rl_birthday:
			showBirthdayDialog();
			break;
			
		case R.id.rl_card_account:
			// The card amounts come from a local resource array, so this picker opens without a
			// server call.
			datas.clear();
			for(int i = 0; i < apply_money.length; i++)
				datas.add(apply_money[i]);
			flag = 5;
			selectDialog.show();
			break;
			
		case R.id.rl_post_or_not:
			datas.clear();
			// Fixed yes and no rows; onItemClick compares the chosen text against "是" to decide.
			datas.add("是");
			datas.add("否");
			flag = 6;
			selectDialog.show();
			break;
			
		case R.id.rl_post_address:
			intent = new Intent(this, InputApplyInfoActivity.class);
			pageParams.put("key", "post_address");
			pageParams.put("title", "邮寄地址");
			pageParams.put("text", youjiadress);
			startActivityForResult(intent, 5);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applycard);
		init();
		initDialog();
		initSelectDialog();
		initEnterTimes();
	}

	@Override
	public void onErrorResult(EBusinessType type, String code,
			String message, Object userData) {
		// The same network toast appears for a failure of any request type, including the initial
		// personal-info fetch.
		ToastHelper.show(this, "请检查您的网络");
		if(type == EBusinessType.Shenqingxiaoyouka || type == EBusinessType.CheckAreaAndWorktype ||
				type == EBusinessType.GetDepartmentList || type == EBusinessType.GetMajorByDepartment || 
				type == EBusinessType.GetClassByMajor){
			
		}
	}

	/**
	 * Dispatches on request type: personal info fills name and sex, the submit reply ends the page
	 * or shows its message, and each list reply refills datas, sets flag and opens the select
	 * dialog.
	 */
	@Override
	public void onSucceed(EBusinessType type, boolean isFromCache,
			JSONObject response, Object userData) {
		JSONObject personalInfo = null;
		if(response != null){
			if(type == EBusinessType.GetPersonalInfo){
				personalInfo = response.optJSONObject("personalinfo");
				username = personalInfo.optString("username");
				sex = personalInfo.optInt("sex");
				((TextView)findViewById(R.id.username)).setText(username);
				// Sex value 1 shows "男"; any other value, including 0 when the key is missing,
				// shows "女".
				String s = "男";
				if(sex != 1)
					s= "女";
				((TextView)findViewById(R.id.sex)).setText(s);
			}
			else if(type == EBusinessType.Shenqingxiaoyouka){
				int result = response.optInt("response");
				// 1 means accepted and closes the page; 2 shows the server's failmsg; any other
				// value gives no feedback.
				if(result == 1){
					ToastHelper.show(this, "提交成功");
					finish();
				}
				else if(result == 2){
					ToastHelper.show(this, response.optString("failmsg"));
				}
			}
			else if(type == EBusinessType.CheckAreaAndWorktype){
				degrees = response.optJSONArray("educationlist");
				datas.clear();
				for(int i = 0; i < degrees.length(); i++){
					JSONObject degreetmp = degrees.optJSONObject(i);
					datas.add(degreetmp.optString("educationname"));
				}
				// Flag is set only after datas is refilled, so the row index in onItemClick lines
				// up with the array just stored in degrees.
				flag = 1;
				selectDialog.show();
			}
			else if(type == EBusinessType.GetDepartmentList){
				departments = response.optJSONArray("departmentlist");
				datas.clear();
				for(int i = 0; i < departments.length(); i++){
					JSONObject departmenttmp = departments.optJSONObject(i);
					datas.add(departmenttmp.optString("departmentname"));
				}
				flag = 2;
				selectDialog.show();
			}
			else if(type == EBusinessType.GetMajorByDepartment){
				majors = response.optJSONArray("majorlist");
				datas.clear();
				for(int i = 0; i < majors.length(); i++){
					JSONObject majorstmp = majors.optJSONObject(i);
					datas.add(majorstmp.optString("majorname"));
				}
				flag = 3;
				selectDialog.show();
			}
			else if(type == EBusinessType.GetClassByMajor){
				classes = response.optJSONArray("classlist");
				datas.clear();
				for(int i = 0; i < classes.length(); i++){
					JSONObject classestmp = classes.optJSONObject(i);
					datas.add(classestmp.optString("classname"));
				}
				flag = 4;
				selectDialog.show();
			}
		}
	}

	/**
	 * 选择框列表item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (flag) {
		case 1:
			// Reads the "education" key of the degree entry, not an id key, and stores it as the
			// submitted education value.
			education = degrees.optJSONObject(position).optInt("education");
			degree.setText(datas.get(position));
			break;
			
		case 2:
			// Picking a different department clears major and class, since they belong to the old
			// department; picking the same one keeps them.
			if(!departmentid.equals(departments.optJSONObject(position).optString("departmentid"))){
				majorid = "";
				classid = "";
				major.setText("");
				class_name.setText("");
			}
			departmentid = departments.optJSONObject(position).optString("departmentid");
			department.setText(datas.get(position));
			break;
			
		case 3:
			// Changing major clears only the class, following the same rule one level down.
			if(!majorid.equals(majors.optJSONObject(position).optString("majorid"))){
				classid = "";
				class_name.setText("");
			}
			majorid = majors.optJSONObject(position).optString("majorid");
			major.setText(datas.get(position));
			break;
			
		case 4:
			classid = classes.optJSONObject(position).optString("classid");
			class_name.setText(datas.get(position));
			break;
			
		case 5:
			bankajiner = datas.get(position);
			// The souvenir shown and submitted is taken from apply_souvenir at the same row as the
			// chosen amount.
			jilianpinghui = apply_souvenir[position];
			card_account.setText(bankajiner);
			souvenir.setText(jilianpinghui);
			break;
			
		case 6:
			post_or_not.setText(datas.get(position));
			if(datas.get(position).equals("是")){
				isyouji = 1;
				ll_address_container.setVisibility(View.VISIBLE);
			}
			else{
				// Declining posting also clears any address entered earlier and hides its row, so
				// a stale address is not submitted.
				isyouji = 0;
				youjiadress = "";
				post_address.setText(youjiadress);
				ll_address_container.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		// Resetting flag after each choice means a stray item click with no picker open falls into
		// the default case and changes nothing.
		selectDialog.dismiss();
		flag = 0;
	}
}
