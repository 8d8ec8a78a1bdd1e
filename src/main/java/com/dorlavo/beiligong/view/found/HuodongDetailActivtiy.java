/*
 * Shows one activity's detail page and lets the user sign up for it or follow it. onCreate reads
 * selfData, loads the detail URL plus id into the WebView when huodongInfo is present, and
 * requests the detail by id either way. The HuodongDetail answer reaches onSucceed, which keeps it
 * in data, seeds baomingCount and calls setData to fill the views and the isSave / isBm flags. The
 * bottom buttons call sendBmOrGz, which records bmOrGz so onSucceed knows which state to flip; it
 * reads huodongid from data, so it needs the detail answer first.
 */
package com.dorlavo.beiligong.view.found;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import unnamed.ImageLoadListener;
import unnamed.ImageLoadQueue;
import unnamed.PageNavigator;

public class HuodongDetailActivtiy extends BaseActivity {
	private ImageView iv_huodong_detail;
	private TextView tv_huodong_detail_title;
	private TextView tv_huodong_detail_time;
	private TextView tv_huodong_detail_place;
	private TextView tv_huodong_detail_attend;
	private WebView wv_huodong_detail_content;
	private ImageView iv_huodong_detail_bottom_save;
	private ImageView iv_huodong_detail_bottom_bm;

	/**
	 * Last detail response; null until the first HuodongDetail success, while the sign-up click
	 * and sendBmOrGz both read "huodongdetail" from it.
	 */
	private JSONObject data;
	/**
	 * Follow and sign-up state, set from isguanzhu and isbaoming in setData and flipped in
	 * onSucceed after each successful toggle request.
	 */
	private boolean isSave = false;
	private boolean isBm = false;
	private boolean bmgzFlag = false;

	/**
	 * Type of the latest sign-up/follow request; while it is -1 a success matches no case in
	 * onSucceed.
	 */
	private int bmOrGz = -1;

	private TextView tv_deadline;

	/**
	 * Starts from the server's "baoming" value and moves by one on each local sign-up or cancel,
	 * so the label stays current without a reload.
	 */
	private int baomingCount = 0;
	
	private boolean isReqbaoming=false;
	/**
	 * Parses "yyyy/MM/dd HH:mm:ss" by splitting on space, slash and colon; the month is reduced by
	 * one because Calendar months start at zero. Input lacking the space or any of the three parts
	 * throws.
	 */
	private boolean isEnding(String endTime) {
		SimpleDateFormat dsf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String[] endTimeArr = endTime.split(" ");
		String[] endSubTarr = endTimeArr[0].split("/");
		String[] endTarr = endTimeArr[1].split(":");
		Calendar d = Calendar.getInstance();
		d.set(Integer.parseInt(endSubTarr[0]),
				Integer.parseInt(endSubTarr[1]) - 1,
				Integer.parseInt(endSubTarr[2]), Integer.parseInt(endTarr[0]),
				Integer.parseInt(endTarr[1]), Integer.parseInt(endTarr[2]));
		Date endDate = d.getTime();
		Date nowDate = new Date();
		Log.i("endDate", "endDate" + endDate);
		Log.i("nowDate", "nowDate" + nowDate);
		Log.i("nowDate", "nowDate" + endDate.after(nowDate));
		// Returns true while now is at or before the end time, so true means sign-up is still
		// open; equal instants count as open.
		if (nowDate.after(endDate)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Keeps month, day, hour and minute and drops year and seconds: "Y/MM/DD hh:mm:ss" and its end
	 * form become "MM-DD hh:mm -- MM-DD hh:mm", with zero padding kept as given.
	 */
	public String dataFormat(String startTime, String endTime) {
		
		String[] starTimeArr = startTime.split(" ");
		String[] endTimeArr= endTime.split(" ");
		String[] starSubTarr = starTimeArr[0].split("/");
		String[] endSubTarr = endTimeArr[0].split("/");
		String[] starnTar = starTimeArr[1].split(":");
		String[] endnTar = endTimeArr[1].split(":");
		
		return starSubTarr[1] + "-" + starSubTarr[2] + " "
				+ starnTar[0]+ ":"+ starnTar[1] + " -- " 
				+ endSubTarr[1] + "-" + endSubTarr[2] + " "
				+ endnTar[0]+":" + endnTar[1];
	}

	/**
	 * Must run after setContentView; the activity itself is the click listener for back, follow,
	 * sign-up and the attendance text.
	 */
	public void initView() {
		tv_deadline=(TextView) findViewById(R.id.tv_deadline);
		tv_huodong_detail_title = (TextView) findViewById(R.id.tv_huodong_detail_title);
		tv_huodong_detail_time = (TextView) findViewById(R.id.tv_huodong_detail_time);
		tv_huodong_detail_place = (TextView) findViewById(R.id.tv_huodong_detail_place);
		tv_huodong_detail_attend = (TextView) findViewById(R.id.tv_huodong_detail_attend);
		tv_huodong_detail_attend.setOnClickListener(this);
		iv_huodong_detail = (ImageView) findViewById(R.id.iv_huodong_detail);
		findViewById(R.id.tv_huodong_detail_back).setOnClickListener(this);
		iv_huodong_detail_bottom_save = (ImageView) findViewById(R.id.iv_huodong_detail_bottom_save);
		findViewById(R.id.fl_huodong_detail_save).setOnClickListener(this);
		iv_huodong_detail_bottom_bm = (ImageView) findViewById(R.id.iv_huodong_detail_bottom_bm);
		findViewById(R.id.fl_huodong_detail_bm).setOnClickListener(this);
		wv_huodong_detail_content = (WebView) findViewById(R.id.wv_huodong_detail_content);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_huodong_detail_back:
			PageNavigator.goBack();
			break;
		case R.id.fl_huodong_detail_save:
			// Both branches send type 1; onSucceed then uses isSave to decide whether the success
			// means followed or unfollowed.
			if (!isSave) {
				sendBmOrGz(1);
			} else {
				sendBmOrGz(1);
			}
			break;
		case R.id.fl_huodong_detail_bm:
			
			
			// Status 2 is the ended state (the search list labels it so); for an ended activity
			// the click only shows a toast.
			if(data.optJSONObject("huodongdetail").optInt("zhuangtai")!=2){
				boolean isCanClick=isEnding(data.optJSONObject("huodongdetail").optString("applyendtime"));
				Log.i("zhangsan", "isCanClick="+isCanClick);
				// Allowed while the deadline has not passed, or when already signed up so the user
				// can still cancel after it.
				if(isCanClick||data.optJSONObject("huodongdetail").optInt("isbaoming")==1){
					sendBmOrGz(0);
				}else{
					Toast.makeText(this, "报名时间已截止", Toast.LENGTH_SHORT).show();
				}
			}else{
				if (data.optJSONObject("huodongdetail").optInt("zhuangtai") == 2)
					Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_huodong_detail_attend:
			// Reloads the detail with the same id choice as onCreate: AtInfoList's Id when
			// huodongInfo exists, else huodongId.
			isReqbaoming=true;
			JSONObject info = selfData.getJSONObject("huodongInfo");
			requestData(info != null ? info.optJSONObject("AtInfoList").optString("Id")
					: selfData.getString("huodongId"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail_activity);
		initView();

		String detailUrl = selfData.getString("DetailUrl");
		JSONObject huoDonInfo = selfData.getJSONObject("huodongInfo");
		if (huoDonInfo == null) { // the calendar and its search pass only "huodongId": the detail brings the page (contenturl)
			requestData(selfData.getString("huodongId"));
			return;
		}
		// This first page is later replaced when setData loads contenturl into the same WebView.
		wv_huodong_detail_content.loadUrl(detailUrl
				+ huoDonInfo.optJSONObject("AtInfoList").optString("Id"));

		Log.i("myurl", detailUrl
				+ huoDonInfo.optJSONObject("AtInfoList").optString("Id"));
		requestData(huoDonInfo.optJSONObject("AtInfoList").optString("Id"));
	}

	@Override
	public void onErrorResult(EBusinessType type, String msg, String ret,
			Object flag) {
		// Only sign-up/follow failures are reported; a failed detail request leaves the page
		// unfilled and data null.
		if (EBusinessType.HuodongBaomingOrGuanzhu.equals(type)) {
			Toast.makeText(this, "发送请求失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event navigates; repeated events while the key is held are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			PageNavigator.goBack();
		}
		return false;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject ret,
			Object tempData) {
	
		if (EBusinessType.HuodongBaomingOrGuanzhu.equals(type)) {
			bmgzFlag = true;
			// bmOrGz tells which toggle this success belongs to, since sign-up and follow share
			// one business type.
			switch (bmOrGz) {
			case 0:
				// isBm still holds the state from before the request: false means this success was
				// a sign-up, so the count rises. Example: baoming 12, sign up, the label shows 13;
				// a cancel brings it back to 12.
				if (!isBm) {
					
						baomingCount++;
						Toast.makeText(this, "报名成功", Toast.LENGTH_SHORT).show();
						String str="已报名\n共 "+baomingCount+"人";
						tv_huodong_detail_attend.setText(str);
						iv_huodong_detail_bottom_bm
								.setBackgroundResource(R.drawable.icon_baoming_s);
						((TextView) findViewById(R.id.tv_huodong_detail_bottom_bm))
								.setText("取消报名");
						isBm = true;
					
				} else {
					baomingCount--;
						Toast.makeText(this, "取消报名", Toast.LENGTH_SHORT).show();
						String str="已报名\n共 "+baomingCount+"人";
						tv_huodong_detail_attend.setText(str);
						iv_huodong_detail_bottom_bm
								.setBackgroundResource(R.drawable.icon_baoming);
						((TextView) findViewById(R.id.tv_huodong_detail_bottom_bm))
								.setText("报名");
						isBm = false;
				}
				
				break;
			case 1:
				if (!isSave) {
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					iv_huodong_detail_bottom_save
							.setBackgroundResource(R.drawable.icon_collect_s);
					((TextView) findViewById(R.id.tv_huodong_detail_bottom_save))
							.setText("取消关注");
					isSave = true;
				} else {
					Toast.makeText(this, "取消关注", Toast.LENGTH_SHORT).show();
					iv_huodong_detail_bottom_save
							.setBackgroundResource(R.drawable.icon_collect);
					((TextView) findViewById(R.id.tv_huodong_detail_bottom_save))
							.setText("关注");
					isSave = false;
				}
				break;
			}
		} else if (EBusinessType.HuodongDetail.equals(type)) { // the detail's answer: shown, and kept for sign-up / follow
			// Kept whole because sendBmOrGz and the sign-up click read huodongdetail from it
			// later.
			data = ret;
			baomingCount = ret.optJSONObject("huodongdetail").optInt("baoming");
			setData(ret.optJSONObject("huodongdetail"));
		}
	}

	public void requestData(String huodongId) {
		// The answer returns to onSucceed as HuodongDetail; the current user id and token go with
		// the request.
		EBusinessType.HuodongDetail.createModel(this)
				.putReqParam("huodongid", huodongId)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("token", LocalBusiness.getUserToken())
				.requestData();
	}

	public void sendBmOrGz(int i) {
		// Set before sending because the answer arrives later in onSucceed, which reads it to
		// choose the branch.
		bmOrGz = i;
		EBusinessType
				.HuodongBaomingOrGuanzhu
				.createModel(this)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("type", i)
				.putReqParam("huodongid",
						data.optJSONObject("huodongdetail").optString(
								"huodongid")).requestData();
	}

	public void setData(JSONObject ret) {
		String title = ret.optString("huodongname");
		tv_huodong_detail_title.setText(ret.optString("huodongname"));
		String place = ret.optString("address");
		tv_huodong_detail_place.setText(ret.optString("address"));
		// Uses the raw "baoming" text, while onSucceed later rebuilds the same label from
		// baomingCount.
		String attend = "已报名\n共 " + ret.optString("baoming") + "人";
		tv_huodong_detail_attend.setText(attend);

		final ImageView iv_huodong_detail = this.iv_huodong_detail;
		tv_huodong_detail_time.setText(dataFormat(ret.optString("starttime"),
				ret.optString("endtime")));
		// Loads the thumbnail asynchronously; a null bitmap leaves the image view unchanged.
		ImageLoadQueue.getInstance().loadImage(ret.optString("thrumb"),new ImageLoadListener() {

					@Override
					public void onLoadSuccee(String url, Bitmap bitmap) {
						if (bitmap != null) {
							iv_huodong_detail
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
							iv_huodong_detail.setImageBitmap(bitmap);
						}
					}
				});

		wv_huodong_detail_content.loadUrl(ret.optString("contenturl"));

		// Flags and icons follow the server values, so each detail reload resyncs them with what
		// onSucceed toggled locally.
		if (ret.optInt("isguanzhu") == 1) {
			isSave = true;
			iv_huodong_detail_bottom_save
					.setBackgroundResource(R.drawable.icon_collect_s);
			((TextView) findViewById(R.id.tv_huodong_detail_bottom_save))
					.setText("取消关注");
		} else {
			isSave = false;
			iv_huodong_detail_bottom_save
					.setBackgroundResource(R.drawable.icon_collect);
		}
		if (ret.optInt("isbaoming") == 1) {
			isBm = true;
			iv_huodong_detail_bottom_bm
					.setBackgroundResource(R.drawable.icon_baoming_s);
			((TextView) findViewById(R.id.tv_huodong_detail_bottom_bm))
					.setText("取消报名");
		} else {
			isBm = false;
			iv_huodong_detail_bottom_bm
					.setBackgroundResource(R.drawable.icon_baoming);
		}
	}
}
