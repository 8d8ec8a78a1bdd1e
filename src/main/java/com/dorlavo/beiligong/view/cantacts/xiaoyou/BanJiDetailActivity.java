/*
 * Shows one group's detail page, covering a class, an organization, a community or an official
 * organization, chosen by the integer type. The page has a header and a member list sorted by
 * pinyin, with a side index bar and a name search. onCreate reads type and detailId and binds the
 * views. Each onResume sends the request that matches type. onSucceed picks the info object and
 * the member array, then calls setData. The flag isSearchState is shared by setData, onClick,
 * onKeyDown and the search helpers, and it decides whether a reload shows the full list or re-runs
 * the current query. Tapping a member opens chat for friends and the profile page otherwise.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.model.BaseModel;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

/**
 * 班级，团体，学院
 * 
 */
public class BanJiDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Created on the first updataListData call and reused after that; later updates go through
	 * setData and notifyDataSetChanged.
	 */
	private BanjiDetailAdapter adapter;
	private String detailId;// 传递过来的班级，团队，学院id
	private ListView lv_list;
	private EditText et_search;
	private Button btn_search;
	/**
	 * Rows the adapter is currently showing: the full sorted list, an empty list on entering
	 * search, or search results. onItemClick indexes into it by position, so it must always be the
	 * list last given to the adapter.
	 */
	private List<Content> showData;
	private ImageView iv_clear_find;
	/**
	 * While true, setData re-filters instead of redrawing the full list, and back leaves search
	 * mode rather than the page.
	 */
	private boolean isSearchState = false;

	private SideBar sb_sideBar;

	/**
	 * After onSucceed, holds the info sub-object for the current kind, not the whole response.
	 */
	private JSONObject data;
	private JSONArray dataArray;

	private ImageView iv_image;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_time2;
	private TextView tv_info;
	private LinearLayout lin_info;
	private TextView tv_user_count;

	/** 0班级，1团体，2社团，3官方组织 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banji_detail);
		// type and detailId are read before initView and stay fixed for the activity; type drives
		// the request, the response keys and the header layout.
		type = selfData.getInt("type");
		detailId = selfData.getString("detailId");
		initView();
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 请求
		switch (type) {
		case 0:
			// 班级
			sendRequest(EBusinessType.GetClassDetail);
			break;
		case 1:
			sendRequest(EBusinessType.GetOrganizationDetail);
			break;
		case 2:
			sendRequest(EBusinessType.GetCommunityDetail);
			break;
		case 3:
			sendRequest(EBusinessType.GetOfficialOrganizationDetail);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isLocal, JSONObject response, Object object) {
		super.onSucceed(type, isLocal, response, object);
		// The parameter type is the business type of the request; the switch below uses this.type,
		// the group kind.
		this.data = response;
		// Each kind keeps its header under a different key, but the members are always under
		// "memberlist". A missing key gives null from optJSONObject or optJSONArray, and setData
		// then draws nothing.
		switch (this.type) {
		case 0:
			this.data = response.optJSONObject("classinfo");
			this.dataArray = response.optJSONArray("memberlist");
			break;
		case 1:// 团体
		case 3:// 官方组织
			this.data = response.optJSONObject("organizationinfo");
			this.dataArray = response.optJSONArray("memberlist");
			// The member count is filled in only for kinds 1 and 3.
			tv_user_count.setText(data.optString("membercount") + "人");
			break;
		case 2:// 社团
			this.data = response.optJSONObject("communityinfo");
			this.dataArray = response.optJSONArray("memberlist");
			break;
		default:
			break;
		}
		setData();
	}

	@Override
	public void onErrorResult(EBusinessType type, String pError, String message, Object extra) {
		super.onErrorResult(type, pError, message, extra);
		// Both blocks were made visible in initView; on an error they are hidden so no empty
		// header shows.
		findViewById(R.id.lin_info).setVisibility(View.GONE);
		findViewById(R.id.lin_head).setVisibility(View.GONE);
	}

	/** 设置班级主任等string */
	private void setTopData() {
		// The strings start empty, so any field a kind does not set leaves its view hidden by the
		// length checks at the end.
		String iconImg = "";
		String name = "";
		String time = "";
		String info = "";
		switch (type) {
		case 0:
			iconImg = data.optString("classiconurl");
			name = data.optString("classname");
			time = data.optString("period");
			// For example, master "A" and monitor "B" give "班主任：A" followed by spaces and then
			// "班长：B", all on one line.
			if (data.optString("master").length() != 0)
				info += "班主任：" + data.optString("master") + "         ";
			if (data.optString("monitor").length() != 0)
				info += "班长：" + data.optString("monitor");

			break;
		case 1:
		case 3:
			iconImg = data.optString("organizationiconurl");
			name = data.optString("organizationname");
			// For kinds 1, 2 and 3, time stays empty, so the check below also hides tv_time; the
			// creation time goes to tv_time2 instead.
			tv_time.setVisibility(View.GONE);
			if (data.optString("master").length() != 0)
				info += "会长：" + data.optString("master") + "         ";
			if (data.optString("worktype").length() != 0)
				info = "";
			if (data.optString("createtime").length() != 0) {
				tv_time2.setText("创建时间：" + data.optString("createtime"));
				tv_time2.setVisibility(View.VISIBLE);
			} else {
				tv_time2.setVisibility(View.GONE);
			}
			break;
		case 2:
			iconImg = data.optString("communityiconurl");
			name = data.optString("communityname");
			tv_time.setVisibility(View.GONE);
			if (data.optString("master").length() != 0)
				info += "社长：" + data.optString("master");
			if (data.optString("createtime").length() != 0) {
				tv_time2.setText("创建时间：" + data.optString("createtime"));
				tv_time2.setVisibility(View.VISIBLE);
			} else {
				tv_time2.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

		// A new loader is made on each call, showing the default drawable until the icon loads as
		// a circle.
		ImageLoadFactory f = new ImageLoadFactory();
		f.setDefaultLoadImageing(R.drawable.default_normal);
		f.loadImageCircle(iv_image, iconImg, 0);
		tv_name.setText(name);
		if (time.length() != 0) {
			tv_time.setText(time);
			tv_time.setVisibility(View.VISIBLE);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		if (info.length() != 0) {
			tv_info.setText(info);
			tv_info.setVisibility(View.VISIBLE);
		} else {
			tv_info.setVisibility(View.GONE);
		}
	}

	/** 设置数据 */
	private void setData() {
		// Nothing is drawn until both the info object and the member array are present.
		if (data == null || dataArray == null)
			return;
		// A reload during search re-applies the current query to the fresh members instead of
		// replacing the results with the full list.
		if (isSearchState) {
			onSearch();
		} else {
			setTopData();
			// The inflated center letter view is set up by CantactViewHanlder and handed to the
			// side bar.
			TextView centerView = (TextView) LayoutInflater.from(this).inflate(R.layout.sidebar_center_layout, null);
			new CantactViewHanlder(this).setDialogText(centerView, getWindowManager());
			sb_sideBar.setTextView(centerView);
			// The members are turned into a JSONObject list, sorted by the pinyin of "username",
			// then wrapped as Content on the same key.
			showData = SortListViewUtil.toListContent(
					SortListViewUtil.sortListForPingYin(SortListViewUtil.toJSONArrayList(dataArray), "username"), "username");
			updataListData();
			// The side bar is bound to the list after the adapter holds the new rows.
			sb_sideBar.setListView(lv_list);
		}
	}

	private void initView() {
		tv_user_count = (TextView) findViewById(R.id.tv_user_count);
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_info = (TextView) findViewById(R.id.tv_info);
		sb_sideBar = (SideBar) findViewById(R.id.sb_sideBar);

		btn_search = (Button) findViewById(R.id.btn_search);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		// The activity handles all these clicks in onClick by view id; tapping et_search enters
		// search mode.
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		lin_info = (LinearLayout) findViewById(R.id.lin_info);
		findViewById(R.id.lin_info).setVisibility(View.VISIBLE);
		findViewById(R.id.lin_head).setVisibility(View.VISIBLE);

	}

	/** 标题设置 */
	private void setTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_title)).setText(getString(R.string.xiaoyu));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Back first leaves search mode; only when not searching does it leave the page.
		case R.id.iv_back:
			if (isSearchState) {
				setSearchState(false);
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_search:// 查找
			onSearch();
			break;
		case R.id.et_search:// 进入查找状态
			// This guard stops a second tap on the field from emptying results that are already
			// shown.
			if (!isSearchState) {
				setSearchState(true);
			}
			break;
		case R.id.iv_clear_find:// 清除查找
			setSearchState(false);
			break;
		}
	}

	private void clearSearch() {
		et_search.setText("");
		// isSearchState is reset before setData, so setData takes the full-list branch and
		// restores every sorted member.
		isSearchState = false;
		findViewById(R.id.lin_noResult).setVisibility(View.GONE);// 结果为空页
		lv_list.setVisibility(View.VISIBLE);
		setData();
		setSearchStateView(false);
	}

	/** 搜索状态改变 */
	private void setSearchState(boolean flag) {
		if (flag) {
			// Entering search empties the list, so nothing shows until a query is run.
			showData = new ArrayList<Content>();
			updataListData();
			isSearchState = flag;
			setSearchStateView(flag);
		} else {
			hideKeyboard();
			clearSearch();
		}
	}

	/***
	 * 设置搜索.未搜索状态View
	 * 
	 * @param isSearchState
	 *            搜索状态 true：开启，false：关闭
	 */
	private void setSearchStateView(boolean isSearchState) {
		if (isSearchState) {
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_clear_find).setVisibility(View.VISIBLE);
			lin_info.setVisibility(View.GONE);
			findViewById(R.id.lv_list_head).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_search).setVisibility(View.GONE);
			findViewById(R.id.iv_clear_find).setVisibility(View.GONE);
			lin_info.setVisibility(View.VISIBLE);
			findViewById(R.id.lv_list_head).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// In search mode the hardware back key only clears the search; it returns false without
		// calling super, so the page stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState) {
			hideKeyboard();
			clearSearch();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 设置显示数据 */
	private void updataListData() {
		if (adapter == null) {
			adapter = new BanjiDetailAdapter(this, showData, type);
			lv_list.setAdapter(adapter);
		} else {
			adapter.setData(showData, type);
			adapter.notifyDataSetChanged();
		}
	}

	/** 请求数据 */
	private void sendRequest(EBusinessType type) {

		// Every request carries the current userid and token, plus the group id under a key that
		// depends on the kind.
		BaseModel model = type.createModel(BanJiDetailActivity.this);
		model.putReqParam("userid", LocalBusiness.getUserId());
		model.putReqParam("token", LocalBusiness.getUserToken());
		String key = "classid";
		// Kind 0 and any other value use classid; kinds 1 and 3 share organizationid.
		switch (this.type) {
		case 1:
			key = "organizationid";
			break;
		case 2:
			key = "communityid";
			break;
		case 3:
			key = "organizationid";
			break;
		default:
			break;
		}
		model.putReqParam(key, detailId).requestData();
	}

	/** 搜索 */
	private void onSearch() {
		hideKeyboard();
		searchData();
		// The no-result panel appears only for a non-empty query. An empty query has already shown
		// a toast in searchData and leaves the list visible.
		if (showData == null || showData.size() == 0) {// 是否搜索到结果
			if (et_search.length() != 0) {
				findViewById(R.id.lin_noResult).setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			} else {
				findViewById(R.id.lin_noResult).setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.lin_noResult).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}

	/***
	 * 搜索数据
	 */
	private void searchData() {
		// On an empty query, showData and the list are left unchanged.
		if (et_search.length() == 0) {
			ToastHelper.show(BanJiDetailActivity.this, R.string.message_search_null);
			return;
		}
		// Each search filters the full dataArray, not the previous results, and sorts after
		// filtering.
		List<JSONObject> result = SortListViewUtil.toJSONArrayList(dataArray);
		result = SortListViewUtil.searchList(et_search.getText().toString(), result, "username");
		result = SortListViewUtil.sortListForPingYin(result, "username");
		showData = SortListViewUtil.toListContent(result, "username");
		updataListData();
	}

	private void hideKeyboard() {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		// pos maps straight into showData, the list the adapter was last given.
		JSONObject object = showData.get(pos).getObject();
		// Members with isfriend 1 open chat with their id, imid, name and icon; everyone else
		// opens the profile page with only their user id. The params are filled before navigating.
		if (object.optInt("isfriend") == 1) {
			PageParams params2 = PageRouter.paramsFor(PageDataKey.chat);
			params2.put("src_FriendId_s", object.optString("userid"));
			params2.put("src_FriendImId_s", object.optString("imid"));
			params2.put("src_FriendName_s", object.optString("username"));
			params2.put("src_FriendIcon_s", object.optString("iconimg"));
			params2.put("src_FriendImId_s", object.optString("imid"));
			PageNavigator.toPageKeepSelf(PageDataKey.chat);
		} else {
			PageParams params1 = PageRouter.paramsFor(PageDataKey.peopleInfo);
			params1.put("srcPeopleFriendId", object.optString("userid"));
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}
	}
}
