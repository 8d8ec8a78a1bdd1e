/*
 * Filters a club list handed in as "data" by the typed text and shows the matches. The "type"
 * parameter, read in onCreate, picks the adapter, the search hint and the page opened on a tap.
 * Searching runs entirely on the local list: each press of the search button rebuilds arrayData,
 * which the adapter displays.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * 学友社团的搜索页面
 */
public class SchoolClubSearchActivity extends BaseActivity implements
		OnItemClickListener {

	/**
	 * Values of the "type" page parameter. School search uses OfficalClubListAdapter and opens
	 * club details. Area and work-type search use ViewCommonClubAdapter and open the member list.
	 */
	public static final int SCHOOL_CLUB_SEARCH = 0;
	public static final int AREA_CLUB_SEARCH = 1;
	public static final int WORKTYPE_CLUB_SEARCH = 2;

	private ListView lv_list;
	private TextView btn_search;
	private EditText et_search;
	private TextView tv_not_found; // 没有获得数据的提示TextView

	private BaseAdapter adapter;

	/**
	 * Current matches. The adapter is built over this same array and arratDataHelp writes into it,
	 * so it is refilled in place and never replaced.
	 */
	private JSONArray arrayData = new JSONArray();
	// 助手
	private JsonArrayHelper arratDataHelp = new JsonArrayHelper(arrayData);

	/**
	 * Full club list from the opening page. Every search runs against it, and this class never
	 * changes it.
	 */
	private JSONArray getData;

	private int type = SCHOOL_CLUB_SEARCH;

	private void initView() {

		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);

		btn_search = (TextView) findViewById(R.id.btn_search);

		findViewById(R.id.rl_title_back).setOnClickListener(this);
		btn_search.setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et_search);

		tv_not_found = (TextView) findViewById(R.id.tv_contact_name_no_find);
		et_search.setOnClickListener(this);

		updataListData();
	}

	private void initData() {
		switch (type) {
		case SCHOOL_CLUB_SEARCH:
			et_search.setHint(R.string.search_school_habit);
			break;

		case AREA_CLUB_SEARCH:
			et_search.setHint(R.string.search_area_habit);
			break;

		case WORKTYPE_CLUB_SEARCH:
			et_search.setHint(R.string.search_worktype_habit);
			break;

		default:
			break;
		}
	}

	/**
	 * An empty box only shows a toast and leaves the list as it was. Otherwise the old matches are
	 * cleared first, so each search shows only the hits for the current text.
	 */
	private void searchData() {
		if (et_search.length() == 0) {
			ToastHelper.show(SchoolClubSearchActivity.this,
					R.string.no_search_key);
		} else {
			arratDataHelp.clear();
			// All three defined types search "organizationname". "username" remains only for an
			// unknown type.
			String fildName = "username";
			if (type == SCHOOL_CLUB_SEARCH) {
				fildName = "organizationname";
			} else if (type == AREA_CLUB_SEARCH) {
				fildName = "organizationname";
			} else if (type == WORKTYPE_CLUB_SEARCH) {
				fildName = "organizationname";
			}
			List<JSONObject> searchList = SortListViewUtil.searchList(et_search
					.getText().toString(), SortListViewUtil
					.toJSONArrayList(getData), fildName);

			if (searchList == null || searchList.size() == 0) {
				tv_not_found.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			} else {
				tv_not_found.setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
				arratDataHelp.addAll(searchList);
			}

			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picks the adapter from type, so type must be set before initView calls this.
	 */
	private void updataListData() {
		if (type == SCHOOL_CLUB_SEARCH) {

			adapter = new OfficalClubListAdapter(arrayData, this);

		} else if (type == AREA_CLUB_SEARCH) {
			adapter = new ViewCommonClubAdapter(arrayData, this, type);
		} else if (type == WORKTYPE_CLUB_SEARCH) {
			adapter = new ViewCommonClubAdapter(arrayData, this, type);
		}
		lv_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_title_back:
			PageNavigator.goBack();
			break;
		case R.id.btn_search:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			searchData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_club_search_activity);

		// type is read before initView so that the right adapter is created. initData runs after
		// initView because it sets the hint on et_search.
		type = selfData.getInt("type");

		getData = selfData.getJSONArray("data");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id is used as an index into arrayData, the current matches.
		JSONObject aObject = arrayData.optJSONObject((int) id);
		if (type == SCHOOL_CLUB_SEARCH) {
			PageParams pageParams = PageRouter.paramsFor(PageDataKey.schoolFriendsClubDetailActivity);

			pageParams.put("id", aObject.optString("organizationid"));
			pageParams.put("belong", aObject.optInt("belong"));

			PageNavigator.toPageKeepSelf(PageDataKey.schoolFriendsClubDetailActivity);
		} else if (type == AREA_CLUB_SEARCH || type == WORKTYPE_CLUB_SEARCH) {
			PageRouter.paramsFor(PageDataKey.schoolClubMemberListActivity).put("detailId", aObject.optString("organizationid")); 
			PageNavigator.toPageKeepSelf(PageDataKey.schoolClubMemberListActivity);
		}
	}
}
