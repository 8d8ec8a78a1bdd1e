/*
 * Shows a month calendar of activities and, below it, the activity list for one selected day. init
 * reads the "which" page value, formats today as yyyy-MM-dd into dateS and asks for that month's
 * activities: "which" 0 uses the all-activities requests and 1 uses the user's own. When a month
 * response arrives, onSucceed builds the CalendarView once, hands it the response and then
 * requests the day list for dateS. The day response fills the ListView or shows the empty message.
 * setYearMonth, setRiliDate and showSelectDiary are public so other views can change the heading,
 * the stored array and the selected day.
 */
package com.dorlavo.beiligong.view.found;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.PageNavigator;
import unnamed.PageRouter;

/**
 * 日历一级页面
 */
public class RiliActivity extends BaseActivity implements OnItemClickListener {
	private TextView tv_rili_year_month;
	/**
	 * Overwritten by every successful response of any type, so onItemClick reads huodonglist from
	 * whichever response came last.
	 */
	private JSONObject datas;
	private TextView tv_title;
	private ImageView iv_title_left;
	private TextView tv_title_right2;
	private CalendarView calView;
	private LinearLayout layout_calendar;
	private int which;
	/**
	 * Only set through setRiliDate and read through getRiliDate; nothing else in this class
	 * touches it.
	 */
	private JSONArray riliArray = null;
	private ListView huodongList;
	private HuodongSearchResultAdapter adapter;
	/**
	 * Never changed in this class, so every day request from here asks for page 1.
	 */
	private int page = 1;
	/**
	 * The selected day as yyyy-MM-dd; it is shared by the month request, the day requests and the
	 * list adapter.
	 */
	private String dateS;
	private TextView tv_show_nothing;

	public LinearLayout getLayout_calendar() {
		return layout_calendar;
	}

	public JSONArray getRiliDate() {
		return riliArray;
	}

	public int getWhich() {
		return which;
	}


	public void init() {
		// Requests below re-read "which" from selfData rather than from this field.
		setWhich(selfData.getInt("which"));
		tv_rili_year_month = (TextView) this
				.findViewById(R.id.tv_rili_year_month);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("日历");
		iv_title_left = (ImageView) this.findViewById(R.id.iv_title_left);
		iv_title_left.setOnClickListener(this);
		tv_title_right2 = (TextView) this.findViewById(R.id.tv_title_right2);
		tv_title_right2.setOnClickListener(this);
		layout_calendar = (LinearLayout) findViewById(R.id.layout_calendar);
		huodongList = (ListView) this.findViewById(R.id.rili_huodong_list);
		huodongList.setOnItemClickListener(this);
		tv_show_nothing = (TextView) findViewById(R.id.tv_show_nothing);
		// Gives zero-padded yyyy-MM-dd, the same shape showSelectDiary builds for a tapped day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateS = sdf.format(new Date());
		requestRiliData(dateS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			PageNavigator.goBack();
			break;
		case R.id.tv_title_right2:
			// Passes the same mode on, so the search page searches either all activities or only
			// the user's own ones, matching this calendar.
			PageRouter.paramsFor(PageDataKey.riliHuodongSearchActivity).put("which",
					selfData.getInt("which"));
			PageNavigator.toPageKeepSelf(PageDataKey.riliHuodongSearchActivity);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rili);
		// Must follow setContentView, because init looks up views that exist only once the layout
		// is set.
		init();
	}

	@Override
	public void onErrorResult(EBusinessType type, String requestKey,
			String error, Object userData) {
		super.onErrorResult(type, requestKey, error, userData);
		// Only a CurrentMonthHuodongList failure shows a toast; the other request types stop at
		// the base handler.
		if (type.equals(EBusinessType.CurrentMonthHuodongList)) {
			DialogUtil.showToast(RiliActivity.this, "加载失败，请稍后再试!");
		}
		if (type.equals(EBusinessType.CurrentDayHuodongList)) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position indexes huodonglist of the last response, which lines up with the
		// rows when that response was a day list.
		JSONArray array = datas.optJSONArray("huodonglist");
		JSONObject object = array.optJSONObject(arg2);
		PageRouter.paramsFor(PageDataKey.huodongDetailActivity).put("huodongId",
				object.optString("huodongid"));
		PageNavigator.toPageKeepSelf(PageDataKey.huodongDetailActivity);
	}

	private JSONObject selectJar(JSONObject object) {
		JSONObject resultJO = new JSONObject();
		JSONArray tempJA = object.optJSONArray("huodonglist");

		return resultJO;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				PageNavigator.goBack();
			}
			break;
		}
		return false;
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCacheData,
			JSONObject responseJson, Object userData) {
		datas = responseJson;
		if (type.equals(EBusinessType.CurrentMonthHuodongList)) {
			// The calendar view is created and added only on the first month response; later ones
			// just refresh its data.
			if (calView == null) {
				calView = new CalendarView(this, responseJson);
				layout_calendar.addView(calView);
			}
			calView.setRiliArray(responseJson);
			// The day list is requested only after the month data arrives, so the calendar and the
			// list are loaded in that order.
			requestHuodong(dateS, selfData.getInt("which"), page);
			calView.invalidate();
		}
		if (type.equals(EBusinessType.CurrentMonthWodeHuodongList)) {
			if (calView == null) {
				calView = new CalendarView(this, responseJson);
				layout_calendar.addView(calView);
			}
			calView.setRiliArray(responseJson);
			requestHuodong(dateS, selfData.getInt("which"), page);
			calView.invalidate();

		}
		if (type.equals(EBusinessType.CurrentDayHuodongList)) {
			// Visibility is reset to the list first; an empty result then flips it to the empty
			// message.
			huodongList.setVisibility(View.VISIBLE);
			tv_show_nothing.setVisibility(View.GONE);
			// The response must carry a huodonglist array, because its length is read directly.
			if (responseJson.optJSONArray("huodonglist").length() <= 0) {
				showNothing();
			}
			if (responseJson.optJSONArray("huodonglist").length() > 0) {
				huodongList.setVisibility(View.VISIBLE);
				tv_show_nothing.setVisibility(View.GONE);
				adapter = new HuodongSearchResultAdapter(this,
						responseJson.optJSONArray("huodonglist"));
				// The adapter gets the selected day along with the rows.
				adapter.setDateS(dateS);
				adapter.notifyDataSetChanged();
				huodongList.setAdapter(adapter);

			}
		}
		// Same handling as the branch above, for the user's own activities.
		if (type.equals(EBusinessType.CurrentDayWodeHuodongList)) {
			huodongList.setVisibility(View.VISIBLE);
			tv_show_nothing.setVisibility(View.GONE);
			if (responseJson.optJSONArray("huodonglist").length() <= 0) {
				showNothing();
			}
			if (responseJson.optJSONArray("huodonglist").length() > 0) {
				huodongList.setVisibility(View.VISIBLE);
				tv_show_nothing.setVisibility(View.GONE);
				adapter = new HuodongSearchResultAdapter(this,
						responseJson.optJSONArray("huodonglist"));
				adapter.setDateS(dateS);
				adapter.notifyDataSetChanged();
				huodongList.setAdapter(adapter);
			}
		}
	}

	/**
	 * 请求某天的活动
	 * 
	 * @param dateS
	 *            所查询的时间
	 * @param which
	 *            查询的活动类型
	 * @param page
	 *            查询的页数
	 */

	public void requestHuodong(String dateS, int which, int page) {
		// Records the requested day before sending, so the adapter built from the response gets
		// the same date.
		this.dateS = dateS;
		switch (which) {
		// Mode 0 sends a page number. Mode 1 sends only date, user id and token. Any other value
		// sends nothing.
		case 0:
			EBusinessType.CurrentDayHuodongList.createModel(RiliActivity.this)
					.putReqParam("date", dateS)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("page", page).requestData();
			break;
		case 1:
			EBusinessType.CurrentDayWodeHuodongList
					.createModel(RiliActivity.this).putReqParam("date", dateS)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.requestData();

			break;
		}

	}

	/**
	 * 请求获得所有相应的时间的所有活动
	 */
	public void requestRiliData(String dateS) {
		Log.i("devlog", "传进来的查询时间值："+dateS);
		// "which" picks between the all-activities month request and the user's own one. Any other
		// value sends no request, so the calendar is never built.
		switch (selfData.getInt("which")) {
		case 0:
			Log.i("devlog", "查询当月所有的活动");
			EBusinessType.CurrentMonthHuodongList.createModel(this)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("date", dateS).requestData();
			break;
		case 1:
			Log.i("devlog", "查询当月我的活动");
			EBusinessType.CurrentMonthWodeHuodongList.createModel(this)
					.putReqParam("userid", LocalBusiness.getUserId())
					.putReqParam("token", LocalBusiness.getUserToken())
					.putReqParam("date", dateS).requestData();
			break;
		}

	}

	public void setRiliDate(JSONArray array) {
		riliArray = array;
	}

	public void setWhich(int which) {
		this.which = which;
	}

	public void setYearMonth(String yearMonth) {
		tv_rili_year_month.setText(yearMonth);
	}

	public void showNothing() {
		huodongList.setVisibility(View.GONE);
		tv_show_nothing.setVisibility(View.VISIBLE);
	}

	/**
	 * xPostion is a zero-based month index and yPosition a day number; each is zero-padded to two
	 * digits. Example: xPostion 2, yPosition 7 gives year-03-07; xPostion 10, yPosition 15 gives
	 * year-11-15.
	 */
	public void showSelectDiary(int year, int xPostion, int yPosition) {
		String date = null;
		if (xPostion < 9 && yPosition < 10) {
			date = year + "-0" + (xPostion + 1) + "-0" + yPosition;
		} else if (xPostion < 9 && yPosition >= 10) {
			date = year + "-0" + (xPostion + 1) + "-" + yPosition;
		} else if (xPostion >= 9 && yPosition < 10) {
			date = year + "-" + (xPostion + 1) + "-0" + yPosition;
		} else {
			date = year + "-" + (xPostion + 1) + "-" + yPosition;
		}
		this.dateS = date;
		requestHuodong(date, selfData.getInt("which"), page);
	}

}
