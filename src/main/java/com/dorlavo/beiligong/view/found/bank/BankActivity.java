/*
 * Shows a paged list of search results for this page and lets the user narrow it with filters held
 * in four static lists (addobjList, zhaopinList, zhiweiList, hangyeList) plus searchStr, which
 * other pages edit while this one stays open. onCreate builds the views, starts the first search,
 * and sends TypeList and ZhiweiShuxinList requests whose non-empty replies are stored through
 * LocalBusiness.saveAreaOrWorkType under one key per type. Search replies come back to this
 * activity's own onSucceed. isIntent decides what happens to a reply: the list is replaced or
 * extended, or the whole reply is handed to SearchResultActivity through PageRouter. onResume
 * redraws the filter summary, and clearData empties the shared filters on back and in onDestroy.
 */
package com.dorlavo.beiligong.view.found.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.UIUtils;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.found.bank.city.SelectBean;
import com.dorlavo.beiligong.view.found.bank.zhaopin.ZhaoPinActivity;
import com.dorlavo.jcom.view.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageRouter;

public class BankActivity extends BaseActivity {


	/**
	 * Set to 20 rows per page in initView; row clicks subtract one from the position to skip the
	 * header row.
	 */
	private RefreshListView listview;
	BankActivity instance;
	/**
	 * Current result page: onRefresh increments it before requesting, and onSucceed reads it to
	 * choose between replacing the list and appending to it.
	 */
	int page = 1;
	private JSONObject getData = new JSONObject();
	private SearchAdapter iAdapter;
	/**
	 * Static so other pages can fill them while this activity is paused; their ids become request
	 * arrays in requestData and their names are joined in setViewData, and they keep their
	 * contents until clearData runs.
	 */
	public static ArrayList<SelectBean> addobjList = new ArrayList<SelectBean>();
	public static ArrayList<SelectBean> hangyeList = new ArrayList<SelectBean>();
	public static ArrayList<SelectBean> zhiweiList = new ArrayList<SelectBean>();// type=0
	public static ArrayList<SelectBean> zhaopinList = new ArrayList<SelectBean>();// type=1
	private TextView iv_title_right2;
	private Button btn_city;
	private RelativeLayout ll_lay2, ll_lay3;
	private TextView tx_result1, tx_result2, tx_result3;
	private RelativeLayout rl_lay1;
	private EditText et_search;
	private TextView btn_search;
	public static String searchStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		instance = this;
		initView();

		// Each call is independent, shows no loading indicator, and only stores its reply, so the
		// order of these calls does not affect this page.
		TypeList(0);
		TypeList(1);
		TypeList(2);
		ZhiweiShuxinList(0);
		ZhiweiShuxinList(1);
		ZhiweiShuxinList(2);
		ZhiweiShuxinList(3);
		ZhiweiShuxinList(4);
		ZhiweiShuxinList(5);

	}

	/**
	 * 相关类别
	 */
	private void TypeList(final int type) {
		// Sends the type as a request parameter; a non-empty "leibielist" is saved as JSON text
		// under "zhiweiList" for 0, "zhaopinList" for 1 and "hangyeList" for 2, while any other
		// type saves nothing and errors or cancels are ignored.
		BaseModel model = EBusinessType.TypeList.createModel(new IBusinessHandle() {

			@Override
			public Context getContext() {
				return instance;
			}

			@Override
			public void onSucceed(EBusinessType bt, boolean isCache, JSONObject result, Object sessionTag) {

				if (result != null && result.optJSONArray("leibielist").length() > 0) {
					Log.e("bank", result.optJSONArray("leibielist").toString());
					if (type == 1) {
						LocalBusiness.saveAreaOrWorkType(instance, "zhaopinList", result.optJSONArray("leibielist")
								.toString());
					}
					if (type == 0) {
						LocalBusiness.saveAreaOrWorkType(instance, "zhiweiList", result.optJSONArray("leibielist")
								.toString());
					}
					if (type == 2) {
						LocalBusiness
								.saveAreaOrWorkType(instance, "hangyeList", result.optJSONArray("leibielist").toString());
					}
				}
			}

			@Override
			public void onErrorResult(EBusinessType bt, String resultCode, String resultMessage, Object sessionTag) {

			}

			@Override
			public void onCancel(EBusinessType bt, Object sessionTag) {

			}
		});
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
		model.putReqParam("type", type);
		model.putReqParam("_@isShowLoading", false);
		model.requestData();
	}

	/**
	 * Resets every shared filter and the search text, so the next visit starts with no filters;
	 * runs both on the title back button and in onDestroy.
	 */
	private void clearData() {
		System.out.println("执行了清除");
		BankActivity.addobjList.clear();
		BankActivity.hangyeList.clear();
		BankActivity.zhiweiList.clear();
		BankActivity.zhaopinList.clear();
		BankActivity.searchStr = "";
	}

	private boolean flag;

	/**
	 * Ordered so listview exists before setData and initoper use it, and et_search is found before
	 * the final requestData reads its text.
	 */
	private void initView() {
		listview = (RefreshListView) findViewById(R.id.lv_data);
		listview.setPageCount(20);
		// Reports page 1 as finished loading and refreshing before any reply has arrived.
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
		setData();
		initoper();
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		iv_title_right2 = (TextView) findViewById(R.id.tv_title_right);
		iv_title_right2.setVisibility(View.VISIBLE);
		iv_title_right2.setText("发布");
		iv_title_right2.setTextSize(14);
		iv_title_right2.setGravity(Gravity.CENTER_VERTICAL);
		iv_title_right2.setTextColor(getResources().getColor(R.color.app_nome));
		iv_title_right2.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText("找工作");


		// 初始化控件
		et_search = (EditText) findViewById(R.id.et_search);
		rl_lay1 = (RelativeLayout) findViewById(R.id.ll_lay1);
		ll_lay2 = (RelativeLayout) findViewById(R.id.ll_lay2);
		ll_lay3 = (RelativeLayout) findViewById(R.id.ll_lay3);

		rl_lay1.setOnClickListener(this);
		ll_lay2.setOnClickListener(this);
		ll_lay3.setOnClickListener(this);

		tx_result1 = (TextView) findViewById(R.id.tx_result1);
		tx_result2 = (TextView) findViewById(R.id.tx_result2);
		tx_result3 = (TextView) findViewById(R.id.tx_result3);

		btn_search = (TextView) findViewById(R.id.btn_search);
		btn_city = (Button) findViewById(R.id.btn_city);

		btn_search.setOnClickListener(this);
		btn_city.setOnClickListener(this);

		searchStr = et_search.getText().toString();

		// isIntent still holds 2 here, so this first reply fills the list instead of opening the
		// result page.
		requestData(1);

	}
	private void initoper() {
		listview.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pre-increment updates the field before the call, e.g. after page 1 the first
				// pull requests 2, and onSucceed then sees page 2 and appends.
				requestData(++page);

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
				// the list's header row takes position 0
				PageRouter.paramsFor(PageDataKey.PostionDetilActivity).put("postionlist_jo",
						getDataArray.optJSONObject(position - 1));
				PageNavigator.toPageKeepSelf(PageDataKey.PostionDetilActivity);
			}
		});
	}

	/**
	 * Uses the page argument, not the field, and reads the keywords from the edit text at call
	 * time; each filter list becomes a JSON array of ids, sent as an empty array when the list is
	 * empty; the model is created with this, so the reply reaches this activity's onSucceed or
	 * onErrorResult.
	 */
	final void requestData(int page) {
		BaseModel model = EBusinessType.PostionSearchList.createModel(this);
		model.putReqParam("userid", LocalBusiness.getUserId());
		UIUtils.log("searchStr---"+searchStr);
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("page", page);
		JSONArray add_arr = new JSONArray();
		for (int i = 0; i < BankActivity.addobjList.size(); i++) {
			add_arr.put(BankActivity.addobjList.get(i).id);
		}
		model.putReqParam("cityid", add_arr);
		model.putReqParam("keywords", et_search.getText().toString());
		JSONArray zhaoping_arr = new JSONArray();
		for (int i = 0; i < zhaopinList.size(); i++) {
			zhaoping_arr.put(zhaopinList.get(i).id);
		}
		model.putReqParam("zhaopingtypeids", zhaoping_arr);
		JSONArray zhiwei_arr = new JSONArray();
		for (int i = 0; i < zhiweiList.size(); i++) {
			zhiwei_arr.put(zhiweiList.get(i).id);
		}
		model.putReqParam("positiontypeid", zhiwei_arr);
		JSONArray hangye_arr = new JSONArray();
		for (int i = 0; i < hangyeList.size(); i++) {
			hangye_arr.put(hangyeList.get(i).id);
		}
		model.putReqParam("hangyetypeids", hangye_arr);
		model.requestData();
	}

	/**
	 * Same pattern as TypeList, but reads "list" and saves it under "ZhiweiShuxinList" followed by
	 * the type digit for types 0 to 5; other types save nothing.
	 */
	public void ZhiweiShuxinList(final int type) {
		BaseModel model = EBusinessType.ZhiweiShuxinList.createModel(new IBusinessHandle() {

			@Override
			public Context getContext() {
				return instance;
			}

			@Override
			public void onSucceed(EBusinessType bt, boolean isCache, JSONObject result, Object sessionTag) {
				// Acts only on this request type; other types pass without effect.
				if (bt == EBusinessType.ZhiweiShuxinList) {
					Log.e("bank", result.optJSONArray("list").toString());
					if (result.optJSONArray("list").length() > 0) {
						String listToString = result.optJSONArray("list").toString();
						if (type == 0) {
							Log.e("bank", "listToString" + listToString);

							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList0", listToString);

						} else if (type == 1) {
							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList1", listToString);
						} else if (type == 2) {
							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList2", listToString);
						} else if (type == 3) {
							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList3", listToString);
						} else if (type == 4) {
							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList4", listToString);
						} else if (type == 5) {
							LocalBusiness.saveAreaOrWorkType(instance, "ZhiweiShuxinList5", listToString);
						}
					}
				}
			}

			@Override
			public void onErrorResult(EBusinessType bt, String resultCode, String resultMessage, Object sessionTag) {

			}

			@Override
			public void onCancel(EBusinessType bt, Object sessionTag) {

			}
		});
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		model.putReqParam("type", type);
		model.putReqParam("_@isShowLoading", false);
		model.putReqParam("_@cacheType", CacheType.ShowCacheAndNet);
		model.requestData();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Backing array of the adapter; later pages are put into it in place, so notifyDataSetChanged
	 * shows the new rows without a new adapter.
	 */
	JSONArray getDataArray = new JSONArray();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 4 comes from the publish button; only result code 5 with a true "flag"
		// extra resets page to 1 and reloads.
		case 4:
			if (resultCode == 5) {
				flag = data.getBooleanExtra("flag", false);
				if (flag == true) {
					page = 1;
					requestData(1);
				}

			}
			break;
		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	/**
	 * Example: page 1 with isIntent 2 builds a new adapter on the reply's "positionlist"; page 3
	 * appends each item of that array; with isIntent 1 the list is left as it is and the whole
	 * reply goes to the result page below.
	 */
	@Override
	public void onSucceed(EBusinessType bt, boolean isCache, JSONObject result, Object sessionTag) {
		super.onSucceed(bt, isCache, result, sessionTag);

		if (page==1&&isIntent!=1) {
			getDataArray = result.optJSONArray("positionlist");
			iAdapter = new SearchAdapter(getDataArray, this);
			listview.setAdapter(iAdapter);
		}else{
			JSONArray moreArray = result.optJSONArray("positionlist");
			if (isIntent != 1 && moreArray != null) {
				for (int i = 0; i < moreArray.length(); i++) {
					getDataArray.put(moreArray.opt(i));
				}
			}
			iAdapter.notifyDataSetChanged();
		}
		listview.onLoadComplete(page);
		listview.onRefreshComplete(page);
		// Passes the full reply object under "postionlist", the same key setData reads back from
		// that page's parameters.
		if (bt == EBusinessType.PostionSearchList && isIntent==1) {
			PageRouter.paramsFor(PageDataKey.SearchResultActivity).put("postionlist", result);
			PageNavigator.toPageKeepSelf(PageDataKey.SearchResultActivity);


		}
	}

	/**
	 * Reuses a reply already routed for SearchResultActivity when one exists, hiding the list if
	 * its array is empty; the adapter is then built on getDataArray in every case.
	 */
	private void setData() {
		getData = PageRouter.paramsFor(PageDataKey.SearchResultActivity).getJSONObject("postionlist");
		if (getData != null) {
			getDataArray = getData.optJSONArray("positionlist");
			if (getDataArray.length() == 0) {
				listview.setVisibility(View.GONE);
			} else {
				listview.setVisibility(View.VISIBLE);
			}

		}
		iAdapter = new SearchAdapter(getDataArray, this);
		listview.setAdapter(iAdapter);
	}

	/**
	 * 展示检索的条件
	 */
	private void setViewData() {
		// Example for the city button: with two cities whose first name has five characters, the
		// text is that name's first three characters followed by "+"; with one city there is no
		// "+", and with none the placeholder text is shown.
		String areaStr = "";
		if (addobjList.size() == 0) {
			areaStr = "城市";
		} else {
			areaStr = addobjList.get(0).name;
		}
		if (addobjList.size() > 1) {
			if (areaStr.length() > 3) {
				String tempStr = areaStr.substring(0, 3);
				btn_city.setText(tempStr + "+");
			} else {
				btn_city.setText(areaStr + "+");
			}

		} else {
			if (areaStr.length() > 3) {
				String str1 = areaStr.substring(0, 3);
				btn_city.setText(str1);
			} else {
				btn_city.setText(areaStr);
			}
		}

		String sbr = "";
		// Joins the names with commas and no trailing comma, e.g. A, B, C gives "A,B,C"; an empty
		// list clears the text.
		if (zhaopinList.size() > 0) {
			for (int i = 0; i < zhaopinList.size(); i++) {

				if (i == zhaopinList.size() - 1) {
					sbr = sbr + zhaopinList.get(i).name;
				} else {
					sbr = sbr + zhaopinList.get(i).name + ",";
				}
			}
		}

		tx_result1.setText(sbr);
		String sbr2 = "";
		if (zhiweiList.size() > 0) {
			for (int i = 0; i < zhiweiList.size(); i++) {

				if (i == zhiweiList.size() - 1) {
					sbr2 = sbr2 + zhiweiList.get(i).name;
				} else {
					sbr2 = sbr2 + zhiweiList.get(i).name + ",";
				}
			}
		}
		tx_result2.setText(sbr2);
		String sbr3 = "";
		if (hangyeList.size() > 0) {
			for (int i = 0; i < hangyeList.size(); i++) {

				if (i == hangyeList.size() - 1) {
					sbr3 = sbr3 + hangyeList.get(i).name;
				} else {
					sbr3 = sbr3 + hangyeList.get(i).name + ",";
				}
			}
		}
		tx_result3.setText(sbr3);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return because the selection pages change the static lists while this page
		// is paused.
		setViewData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Sets isIntent back to 2 after returning from another page, so later replies such as
		// refreshes fill this list again.
		isIntent = 2;
	}

	@Override
	public void onCancel(EBusinessType bt, Object sessionTag) {
		super.onCancel(bt, sessionTag);
	}

	@Override
	public void onErrorResult(EBusinessType bt, String resultCode, String resultMessage, Object sessionTag) {
		super.onErrorResult(bt, resultCode, resultMessage, sessionTag);
		Toast.makeText(this, "网络异常,请重试", Toast.LENGTH_SHORT).show();

	}

	int isIntent = 2;// 1: the next search result opens the result page
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			// Clears the shared filters first, because they are static and would otherwise carry
			// over to the next visit.
			clearData();
			PageNavigator.goBack();
			break;
		case R.id.ll_lay1:
			Intent intent1 = new Intent(BankActivity.this, ZhaoPinActivity.class);
			// Request code 111 falls to the default branch of onActivityResult, so coming back
			// from this page does not reload the list.
			startActivityForResult(intent1, 111);
			break;
		case R.id.ll_lay2:
			PageNavigator.toPageKeepSelf(PageDataKey.PostionActivity);
			break;
		case R.id.ll_lay3:
			PageNavigator.toPageKeepSelf(PageDataKey.HangyeActivity);
			break;

		case R.id.tv_title_right:
			Intent intent = new Intent(BankActivity.this, PublishActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.btn_city:
			PageNavigator.toPageKeepSelf(PageDataKey.SearchCityActivity);
			break;
		case R.id.btn_search:
			// Setting isIntent to 1 before the request makes onSucceed hand this reply to the
			// result page instead of the list.
			searchStr = et_search.getText().toString();
			isIntent = 1;
			requestData(1);

			break;
		default:
			break;
		}
	}

}
