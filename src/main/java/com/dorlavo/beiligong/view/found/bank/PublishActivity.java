/*
 * Drives the screen for publishing a job post, with one tab for the position and one for the
 * employer. Form values are read from the static jobPublishBean, and picked images are kept in
 * static lists and adapters on PublishItem_zhiwei and PublishItem_gongsi. Tapping submit checks
 * the required fields in a fixed order. It then uploads the picked images one at a time, position
 * images first and employer images second; each upload's result in onSucceed writes the server URL
 * back and starts the next upload. uploadStage and upPosition carry that chain between callbacks.
 * Once the images are done, publish posts the whole form, and handler reports the outcome.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.bean.JobPublishBean;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.im.UrlConst;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.group.PicListAdapter;
import com.dorlavo.beiligong.view.cantacts.group.SIKJHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.RequestParams;
import unnamed.StringResponseHandler;

public class PublishActivity extends BaseActivity {
	private View getView;
	/**
	 * Passed to both tab helpers in initView, so they receive the same instance.
	 */
	public PublishBean iBean;

	private TextView tx_lay_1, tx_lay_2;
	private LinearLayout lay1, lay2;
	
	private TextView iv_title_right2;
	/**
	 * Static, so it is replaced with a fresh bean in onCreate each time the screen is created;
	 * values from an earlier visit do not carry over.
	 */
	public static JobPublishBean jobPublishBean;
	private PublishItem_zhiwei iPublishItem_zhiwei;
	private PublishItem_gongsi iPublishItem_gongsi;
	/**
	 * Set to true only when the post succeeds, and returned to the caller as the "flag" extra of
	 * the result intent.
	 */
	boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		getView = inflater.inflate(R.layout.yap_publishcareerv2, null);
		setContentView(getView);
		iBean = new PublishBean();
		jobPublishBean = new JobPublishBean();
		// Every text field starts as an empty string, which isEmpty treats as not filled in, and
		// which lets publish call replace on the detail fields.
		jobPublishBean.userid = LocalBusiness.getUserId();
		jobPublishBean.commpanyname = "";
		jobPublishBean.Jingyingfanweiid = "";
		jobPublishBean.Companyxingzhiid = "";
		jobPublishBean.companyguimo = "";
		jobPublishBean.companynet = "";
		jobPublishBean.companyaddress = "";
		jobPublishBean.AndroidCompanyDetail = "";
		jobPublishBean.positionname = "";
		jobPublishBean.zhaopingtypeid = "";
		jobPublishBean.positiontypeid = "";
		jobPublishBean.hangyetypeidid = "";
		jobPublishBean.salary = "";
		jobPublishBean.city = "";
		jobPublishBean.xueli = "";
		jobPublishBean.workjingyan = "";
		jobPublishBean.needcount = "";
		jobPublishBean.email = "";
		jobPublishBean.responsibilities = "";
		jobPublishBean.AndroidRequirDetail = "";
		initView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tx_lay_1:
			changTab(1);
			break;
		case R.id.tx_lay_2:
			changTab(2);
			break;
		case R.id.iv_title_left:
			flag = false;
			PageNavigator.goBack();
			break;
		case R.id.iv_title_right2:
			// Only the first missing field is reported, in this order; companynet, companyguimo,
			// the type ids, salary ranges beyond salary, xueli, workjingyan and needcount are not
			// checked.
			if (isEmpty(jobPublishBean.positionname)) {
				Toast.makeText(PublishActivity.this, "请填写职位名称", 1000).show();
			}else if (isEmpty(jobPublishBean.salary)) {
				Toast.makeText(PublishActivity.this, "请填写薪资", 1000).show();
			}else if (isEmpty(jobPublishBean.city)) {
				Toast.makeText(PublishActivity.this, "请填写工作地点", 1000).show();
			}else if (isEmpty(jobPublishBean.responsibilities)) {
				Toast.makeText(PublishActivity.this, "请填写工作职责", 1000).show();
			}else if (isEmpty(jobPublishBean.AndroidRequirDetail)) {
				Toast.makeText(PublishActivity.this, "请填写任职资格", 1000).show();
			}else if (isEmpty(jobPublishBean.commpanyname)) {
				Toast.makeText(PublishActivity.this, "请填写单位名称", 1000).show();
			}else if (isEmpty(jobPublishBean.companyaddress)) {
				Toast.makeText(PublishActivity.this, "请填写单位地址", 1000).show();
			}else if (isEmpty(jobPublishBean.email)) {
				Toast.makeText(PublishActivity.this, "请填写招聘邮箱", 1000).show();
			}else if (isEmpty(jobPublishBean.AndroidCompanyDetail)) {
				Toast.makeText(PublishActivity.this, "请填写单位介绍", 1000).show();
			}
			else {
				// Picks the first non-null image list, starting at upPosition; with no images at
				// all, uploadStage jumps straight to 2 and the form is posted at once.
				if (PublishItem_zhiwei.plist != null) {
					// 图片上传
					uploadStage = 0;
					requestFileUpLoad(PublishItem_zhiwei.plist.get(upPosition).get("img"));
					
				} else if (PublishItem_gongsi.plist != null) {
					// 图片上传
					uploadStage = 1;
					requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
				} else {
					uploadStage = 2;
					publish();
					
				}
			}
			
			break;
		}
	}
	// 图片上传请求
	private void requestFileUpLoad(String filePath) {
		BaseModel model = EBusinessType.FileUpload
				.createModel(PublishActivity.this);
		model.addImageFilePathParam(filePath);
		model.putReqParam("filetype", 1);
		model.requestData();
	}

	/**
	 * 0 while uploading position images, 1 while uploading employer images, 2 once publish has
	 * been called.
	 */
	private int uploadStage = 0;
	/**
	 * Index of the image being uploaded within the current stage's list; reset to 0 when moving to
	 * the next list.
	 */
	private int upPosition;

	/**
	 * Wires the title bar and the submit button, then builds both tab helpers on the same root
	 * view and the shared iBean.
	 */
	private void initView() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.iv_title_right2);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("提交");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setGravity(Gravity.CENTER_VERTICAL);
		iv_title_right2.setTextColor(getResources().getColor(R.color.text_shallow_background));
		iv_title_right2.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("发布职位");
		tx_lay_1 = (TextView) findViewById(R.id.tx_lay_1);
		tx_lay_2 = (TextView) findViewById(R.id.tx_lay_2);
		lay1 = (LinearLayout) findViewById(R.id.lay_1);
		lay2 = (LinearLayout) findViewById(R.id.lay_2);
		tx_lay_1.setOnClickListener(this);
		tx_lay_2.setOnClickListener(this);
		iPublishItem_zhiwei = new PublishItem_zhiwei(getView, this, iBean);
		iPublishItem_gongsi = new PublishItem_gongsi(getView, this, iBean);
	}

	/**
	 * Index 1 shows the position tab; any other value shows the employer tab. The selected label
	 * gets text_blue and the other gets blue.
	 */
	private void changTab(int index) {
		if (index == 1) {
			tx_lay_1.setTextColor(getResources().getColor(R.color.text_blue));
			tx_lay_2.setTextColor(getResources().getColor(R.color.blue));
			lay1.setVisibility(View.VISIBLE);
			lay2.setVisibility(View.GONE);
		} else {
			tx_lay_1.setTextColor(getResources().getColor(R.color.blue));
			tx_lay_2.setTextColor(getResources().getColor(R.color.text_blue));
			lay1.setVisibility(View.GONE);
			lay2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Request 424 returns position images and 425 returns employer images; only result code 66
	 * carrying a "list" extra of file paths is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 424:
			switch (resultCode) {
			case 66:
				if (data.getSerializableExtra("list") != null) {
					PublishItem_zhiwei.slist = (ArrayList<String>) data
							.getSerializableExtra("list");
					// Appends to the existing list rather than replacing it, then builds a new
					// adapter over the whole list.
					getZhiweiList(PublishItem_zhiwei.slist);
					PublishItem_zhiwei.padapter = new PicListAdapter(
							PublishActivity.this, PublishItem_zhiwei.plist);
					PublishItem_zhiwei.lv_addpic_zhiwei
							.setAdapter(PublishItem_zhiwei.padapter);
				}
				break;
			}
			break;
		case 425:
			switch (resultCode) {
			case 66:
				if (data.getSerializableExtra("list") != null) {
					PublishItem_gongsi.slist = (ArrayList<String>) data
							.getSerializableExtra("list");
					getGongsiList(PublishItem_gongsi.slist);
					PublishItem_gongsi.padapter = new PicListAdapter(
							PublishActivity.this, PublishItem_gongsi.plist);
					PublishItem_gongsi.lv_addpic_gongsi
							.setAdapter(PublishItem_gongsi.padapter);
				}
				break;
			}
			break;
		}

	}

	/**
	 * Creates the static list on first use and adds one map per path, with "img" holding the path
	 * and "attr" empty. Example: picking 2 images and then 1 more leaves 3 entries.
	 */
	private void getZhiweiList(List<String> slist) {
		if (PublishItem_zhiwei.plist == null) {
			PublishItem_zhiwei.plist = new ArrayList<Map<String, String>>();
		}
		for (int i = 0; i < slist.size(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("img", slist.get(i));
			item.put("attr", "");
			PublishItem_zhiwei.plist.add(item);
		}

	}

	/**
	 * Same as getZhiweiList, but for the employer image list.
	 */
	private void getGongsiList(List<String> slist) {
		if (PublishItem_gongsi.plist == null) {
			PublishItem_gongsi.plist = new ArrayList<Map<String, String>>();
		}
		for (int i = 0; i < slist.size(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("img", slist.get(i));
			item.put("attr", "");
			PublishItem_gongsi.plist.add(item);
		}

	}

	private boolean scanWeb(String string) {
		boolean value = false;
		String reg = "http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);
		if (matcher.find()) {
			value = true;
		}
		return value;
	}

	/**
	 * Without an adapter, no images were picked and the result is "". Otherwise the list is taken
	 * from the adapter and written as "(img,attr)" groups joined by ";". Example: two entries u1
	 * and u2 with empty attr give "(u1,);(u2,)".
	 */
	private String getGongsiImgsAttr() {
		StringBuffer condition = new StringBuffer();
		if (PublishItem_gongsi.padapter != null) {
			PublishItem_gongsi.plist = PublishItem_gongsi.padapter.getList();
			for (int i = 0; i < PublishItem_gongsi.plist.size(); i++) {
				Map<String, String> wItem = PublishItem_gongsi.plist.get(i);
				condition.append("(").append(wItem.get("img"))
						.append(",").append(wItem.get("attr")).append(")");
				if (i != PublishItem_gongsi.plist.size() - 1) {
					condition.append(";");
				}
			}
			return condition.toString();
		}
		return condition.toString();
	}

	/**
	 * Same format as getGongsiImgsAttr, built from the position image adapter.
	 */
	private String getZhiweiImgsAttr() {
		StringBuffer condition = new StringBuffer();
		if (PublishItem_zhiwei.padapter != null) {
			PublishItem_zhiwei.plist = PublishItem_zhiwei.padapter.getList();
			for (int i = 0; i < PublishItem_zhiwei.plist.size(); i++) {
				Map<String, String> wItem = PublishItem_zhiwei.plist.get(i);
				condition.append("(").append(wItem.get("img"))
						.append(",").append(wItem.get("attr")).append(")");
				if (i != PublishItem_zhiwei.plist.size() - 1) {
					condition.append(";");
				}
			}
			return condition.toString();
		}
		return condition.toString();
	}

	// 判断是否为空
	private boolean isEmpty(String str) {
		// "".trim() is just "", so this is true for "" or null; a string of spaces counts as
		// filled in. equals(null) returns false, so the null case reaches the second test without
		// throwing.
		if ("".trim().equals(str) || str == null) {
			return true;
		} else {
			return false;
		}
	}
	// 转码
		public String string2Unicode(String string) {
			if (null == string) {
				string = "";
			}
			StringBuffer sb = new StringBuffer(1000);
			sb.setLength(0);
			for (int i = 0; i < string.length(); i++) {
				char c = string.charAt(i);
				sb.append("\\u");
				int j = (c >>> 8);
				String tmp = Integer.toHexString(j);
				if (tmp.length() == 1) {
					sb.append("0");
				}
				sb.append(tmp);
				j = (c & 0xFF);
				tmp = Integer.toHexString(j);
				if (tmp.length() == 1) {
					sb.append("0");
				}
				sb.append(tmp);
			}
			return new String(sb);
		}
	// 发布请求
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 426:
					Toast.makeText(PublishActivity.this, "职位发布成功", 1000).show();
					flag = true;
					Intent it = new Intent();
					it.putExtra("flag", flag);
					// Result code 5 with the flag extra tells the opening screen that a post was
					// made; the screen then closes.
					setResult(5, it);
					finish();
					break;
				case 427:
					// On failure the screen stays open with the form intact, so the user can
					// submit again.
					flag = false;
					Toast.makeText(PublishActivity.this, "职位发布失败", 1000).show();
					break;

				}
			};
		};
		// 发布请求的接口
		private void publish() {
			final RequestParams params = new RequestParams();
			params.put("token", LocalBusiness.getUserToken());			
			params.put("userid", jobPublishBean.userid);
			params.put("commpanyname", jobPublishBean.commpanyname);
			params.put("Jingyingfanweiid", jobPublishBean.Jingyingfanweiid);
			params.put("Companyxingzhiid", jobPublishBean.Companyxingzhiid);
			params.put("companyguimo", jobPublishBean.companyguimo);
			params.put("companynet", jobPublishBean.companynet);
			params.put("companyaddress", jobPublishBean.companyaddress);
			params.put("AndroidCompanyDetail",string2Unicode(jobPublishBean.AndroidCompanyDetail.replace("<", "$%$").replace("\"", "\\\"")
							+ "AndroidImage" + getGongsiImgsAttr()));
			params.put("positionname", jobPublishBean.positionname);
			params.put("zhaopingtypeid", jobPublishBean.zhaopingtypeid);			
			params.put("positiontypeid", jobPublishBean.positiontypeid);
			
			params.put("hangyetypeidid", jobPublishBean.hangyetypeidid);
			params.put("salary", jobPublishBean.salary);
			params.put("city", jobPublishBean.city);
			params.put("xueli", jobPublishBean.xueli);
			params.put("workjingyan", jobPublishBean.workjingyan);
			params.put("needcount", jobPublishBean.needcount);
			params.put("email", jobPublishBean.email);
			params.put("responsibilities", jobPublishBean.responsibilities);
			params.put("AndroidRequirDetail",string2Unicode(jobPublishBean.AndroidRequirDetail.replace("<", "$%$").replace("\"", "\\\"")
							+ "AndroidImage" + getZhiweiImgsAttr()));

			// Posts to the port URL plus "publishzhaoping"; both callbacks only log and post a
			// message code to handler.
			SIKJHttp
					.getInstance()
					.post(UrlConst.getPortUrl() + "publishzhaoping",
							params, new StringResponseHandler() {

								@Override
								public void onSuccess(String s) {
									super.onSuccess(s);
									Log.i("回调请求结果", s);
									handler.sendEmptyMessage(426);

								}

								@Override
								public void onFailure(int errorCode, String message) {
									super.onFailure(errorCode, message);
									Log.i("回调请求结果", errorCode + " : " + message);
									handler.sendEmptyMessage(427);
								}

							});
		}
	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorMsg, Object arg) {
		super.onErrorResult(businessType, errorCode, errorMsg, arg);
		// Only logs the error, so a failed upload ends the chain and publish is not called.
		Log.e("fan", "onErrorResult" + errorMsg);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isLast,
			JSONObject arg2, Object arg3) {
		super.onSucceed(businessType, isLast, arg2, arg3);
		// Hides the soft keyboard, then leaves the screen after a publishzhaoping business reply.
		if (businessType == EBusinessType.publishzhaoping) {
			Log.e("fan", "arg2" + arg2);
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			Toast.makeText(PublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
			PageNavigator.goBack();
		} else if (businessType == EBusinessType.FileUpload) {
			// Uses the first URL of "fileurls" and writes it over the local path of the current
			// entry, so the later serialization sends server URLs.
			JSONArray urlArray = arg2.optJSONArray("fileurls");
			String filePath = urlArray.optString(0);
			switch (uploadStage) {
			case 0:
				PublishItem_zhiwei.plist.get(upPosition).put("img", filePath);
				upPosition ++;
				if (upPosition < PublishItem_zhiwei.plist.size()) {
					// 图片上传
					requestFileUpLoad(PublishItem_zhiwei.plist.get(upPosition).get("img"));
				}else {
					// After the last position image, switches to the employer list from index 0,
					// or posts the form if there is none.
					uploadStage ++;
					upPosition = 0;
					if (PublishItem_gongsi.plist != null) {
						// 图片上传
						requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
					} else {
						uploadStage = 2;
						publish();
					}
				}
				break;
			case 1:
				PublishItem_gongsi.plist.get(upPosition).put("img", filePath);
				upPosition ++;
				if (upPosition < PublishItem_gongsi.plist.size()) {
					// 图片上传
					requestFileUpLoad(PublishItem_gongsi.plist.get(upPosition).get("img"));
				} else {
					// The last employer image has been uploaded, so the form is posted.
					uploadStage = 2;
					upPosition = 0;
					publish();
				}
				break;
			default:
				break;
			}
			
		}
		
	}
}
