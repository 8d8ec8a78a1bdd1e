/*
 * Shows the members of one club in a pull-to-refresh list, sorted by the pinyin of "username",
 * under a header with the club's icon, name and member count and beside a letter side bar. Member
 * pages arrive through GetOrganizationDetail and are cached by page number in datasMap. Each reply
 * merges all cached pages into dataArray, sorts them and refills showData, which is the list the
 * adapter reads. Tapping the search box enters search state: the search button then sends
 * OrganizationMemberSearch requests, whose pages go to searchDataMap and replace showData in the
 * same way. Leaving search state empties the box and rebuilds showData from the cached member
 * pages.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.SideBar;
import com.dorlavo.refresh_list.RefreshListView;
import com.dorlavo.refresh_list.RefreshListView.OnLoadListener;
import com.dorlavo.refresh_list.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageStackLoader;
import unnamed.ImageTarget;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class SchoolClubMemberListActivity extends BaseActivity implements
		OnItemClickListener {

	private LinearLayout lin_info;
	private TextView tv_user_count;
	// 社团详情id
	private String detailId;

	private RefreshListView lv_list;
	/**
	 * Merged member rows from every cached page. collectData fills this array through
	 * dataArrayHelp and then reads it directly, so the helper and this field must refer to the
	 * same array.
	 */
	private JSONArray dataArray = new JSONArray();
	// 助手
	private JsonArrayHelper dataArrayHelp = new JsonArrayHelper(dataArray);

	private BanjiDetailAdapter adapter;

	ImageView iv_image;

	private TextView tv_name;

	// 字母导引
	private SideBar sb_sideBar;

	// 搜索按钮
	private Button btn_search;
	// 搜索框
	private EditText et_search;
	// 列表显示数据
	private List<Content> showData = new ArrayList<Content>();
	// 是否是搜索状态
	private boolean isSearchState = false;
	// 消除搜索
	private ImageView iv_clear_find;
	// 设置分页
	private final int PAGE_COUNT = 100;
	/**
	 * Next member page to request. It advances only when a reply holds exactly PAGE_COUNT (100)
	 * rows, so a short last page is requested again on the next load and overwrites its own entry.
	 */
	int page = 1;

	private int searchPage = 1;

	/**
	 * Member rows keyed by page number, so fetching a page again replaces its rows instead of
	 * duplicating them. The merged rows are sorted afterwards, so the map's key order does not
	 * matter.
	 */
	HashMap<Integer, JSONArray> datasMap = new HashMap<Integer, JSONArray>();

	/**
	 * Search result rows keyed by searchPage. The search button empties this map for each new
	 * search.
	 */
	private HashMap<Integer, JSONArray> searchDataMap = new HashMap<Integer, JSONArray>();
	private JSONArray searchData = new JSONArray();
	private JsonArrayHelper searchDataHelp = new JsonArrayHelper(searchData);

	/**
	 * The title back button first leaves search state and closes the page only when not searching.
	 * The search button checks the trimmed text, so a blank or spaces-only box shows a toast
	 * instead of sending a request.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_title_back:
			if (isSearchState) {
				setSearchState(false);
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.et_search:
			if (isSearchState == false) {
				setSearchState(true);
			}
			break;
		case R.id.iv_clear_find:
			setSearchState(false);
			break;
		case R.id.btn_search:
			if (et_search.getText().toString().trim().length() == 0) {
				ToastHelper.show(SchoolClubMemberListActivity.this,
						R.string.no_search_key);
			} else {
				// Clearing before restarting at page 1 keeps results for an earlier keyword from
				// merging with the new ones.
				searchDataMap.clear();
				searchPage = 1;
				onLineSearch();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds showData from every cached member page: merges the pages, sorts by the pinyin of
	 * "username", converts the rows to Content items and refreshes the adapter. Runs after each
	 * member reply and when search state ends.
	 */
	private void collectData() {
		dataArrayHelp.clear();
		Iterator<Integer> iterator = datasMap.keySet().iterator();
		while (iterator.hasNext()) {
			dataArrayHelp.addAllFrom(datasMap.get(iterator.next()));
		}

		List<JSONObject> searchList = SortListViewUtil
				.toJSONArrayList(dataArray);

		SortListViewUtil.sortListForPingYin(searchList, "username");
		showData.clear();
		showData.addAll(SortListViewUtil.toListContent(searchList, "username"));

		adapter.notifyDataSetChanged();
	}

	/**
	 * Does the same as collectData, but over the cached search pages. It replaces showData, so
	 * while searching the list holds only search hits.
	 */
	private void collectSearchData() {
		searchDataHelp.clear();
		Iterator<Integer> iterator = searchDataMap.keySet().iterator();
		while (iterator.hasNext()) {
			searchDataHelp.addAllFrom(searchDataMap.get(iterator.next()));
		}

		List<JSONObject> searchList = SortListViewUtil
				.toJSONArrayList(searchData);

		SortListViewUtil.sortListForPingYin(searchList, "username");
		showData.clear();
		showData.addAll(SortListViewUtil.toListContent(searchList, "username"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化视图...
	 * 
	 */
	private void initView() {
		tv_user_count = (TextView) findViewById(R.id.the_club_people_count);

		lv_list = (RefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);

		iv_image = (ImageView) findViewById(R.id.civ_portrait);
		tv_name = (TextView) findViewById(R.id.tv_contact_name);

		// 侧边栏
		sb_sideBar = (SideBar) findViewById(R.id.sb_school_friends_classifact);

		TextView textDialog = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_alert, null);
		// 设置textDialog的背景
		CantactViewHanlder cantactViewHanlder = new CantactViewHanlder(this);
		cantactViewHanlder.setDialogText(textDialog, getWindowManager());

		sb_sideBar.setTextView(textDialog);
		sb_sideBar.setVisibility(View.VISIBLE);

		btn_search = (Button) findViewById(R.id.btn_search);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);

		lin_info = (LinearLayout) findViewById(R.id.lin_info);
		findViewById(R.id.lin_info).setVisibility(View.VISIBLE);
		findViewById(R.id.club_info_line).setVisibility(View.VISIBLE);

		adapter = new BanjiDetailAdapter(SchoolClubMemberListActivity.this,
				showData, 1);

		lv_list.setPageCount(PAGE_COUNT);
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);

		// Pull-to-refresh drops all cached pages and restarts at page 1, so the list is rebuilt
		// only from what the server returns again.
		lv_list.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				datasMap.clear();
				page = 1;
				sendRequest();
			}
		});

		// Load-more continues whichever query is active, using searchPage while searching and page
		// otherwise.
		lv_list.setonLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				if (isSearchState) {
					onLineSearch();
				} else {
					sendRequest();
				}
			}
		});

		lv_list.setAdapter(adapter);
		sb_sideBar.setListView(lv_list);
		// The first request goes out here. detailId is already set, because onCreate reads it
		// before calling initView.
		sendRequest();
	}

	/**
	 * Sends the untrimmed box text as the keyword, along with the club id and searchPage. The
	 * reply is handled in onSucceed.
	 */
	private void onLineSearch() {
		EBusinessType.OrganizationMemberSearch.createModel(this)
				.putReqParam("keyword", et_search.getText().toString())
				.putReqParam("organizationid", detailId)
				.putReqParam("page", searchPage)
				.batching().requestData();
	}

	private void onSearch() {
		hideKeyboard();
		searchData();
		// The list stays visible when there are rows or the box is empty. Otherwise the not-found
		// text takes its place.
		if (showData != null && showData.size() != 0
				|| et_search.length() == 0) {
			findViewById(R.id.tv_contact_name_no_find).setVisibility(
					View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_contact_name_no_find).setVisibility(
					View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求数据...
	 * 
	 */
	final void sendRequest() {
		// One reply carries both the club header info and a page of members. The user id and token
		// come from LocalBusiness.
		EBusinessType.GetOrganizationDetail.createModel(this)
				.putReqParam("userid", LocalBusiness.getUserId())
				.putReqParam("organizationid", detailId)
				.putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("page", page).requestData();
	}

	/**
	 * 进入或退出搜索状态
	 * 
	 * @param _isSearchState
	 *            true:进入搜索状态,false:取消搜索状态
	 */
	private void setSearchState(boolean _isSearchState) {
		// Entering search empties showData, so the list stays blank until a search reply arrives.
		// The member pages are kept in datasMap for when search ends.
		if (_isSearchState) {

			showData.clear();
			isSearchState = true;
			setSearchStateView(true);
			adapter.notifyDataSetChanged();
		} else {
			hideKeyboard();
			clearSearch();
		}

	}

	/**
	 * Restores normal state: empties the box, resets searchPage to 1, hides the not-found text,
	 * restores the header and rebuilds showData from the cached member pages.
	 */
	private void clearSearch() {
		et_search.setText("");
		isSearchState = false;
		searchPage = 1;
		findViewById(R.id.tv_contact_name_no_find).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);

		// 界面中控件状态的恢复
		setSearchStateView(false);

		collectData();
	}

	/**
	 * 设置搜索状态视图...
	 * 
	 * @param isSet
	 *            true:设置视图为搜索状态,false:设置视图为正常状态
	 */
	private void setSearchStateView(boolean isSet) {
		// Search state shows the search button and the clear icon and hides the club header and
		// its divider. Normal state reverses both.
		if (isSet) {
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_clear_find).setVisibility(View.VISIBLE);

			lin_info.setVisibility(View.GONE);
			findViewById(R.id.include_line).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_search).setVisibility(View.GONE);
			findViewById(R.id.iv_clear_find).setVisibility(View.GONE);

			lin_info.setVisibility(View.VISIBLE);
			findViewById(R.id.include_line).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Filters locally: matches the box text against "username" in dataArray, sorts the hits by
	 * pinyin and appends them to showData.
	 */
	private void searchData() {
		if (et_search.length() == 0) {
			ToastHelper.show(SchoolClubMemberListActivity.this,
					R.string.no_search_key);
		} else {
			List<JSONObject> searchList = SortListViewUtil.searchList(et_search
					.getText().toString(), SortListViewUtil
					.toJSONArrayList(dataArray), "username");

			searchList = SortListViewUtil.sortListForPingYin(searchList,
					"username");
			showData.addAll(SortListViewUtil.toListContent(searchList,
					"username"));

			adapter.notifyDataSetChanged();
		}
	}

	// 隐藏键盘
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	/**
	 * 设置title的点击事件...
	 * 
	 */
	private void setTitle() {
		findViewById(R.id.rl_title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_name)).setText(getString(R.string.the_tjoin_club));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_club_member_list_activity);
		// Club id passed by the opening page. It must be read before initView, because initView
		// sends the first request with it.
		detailId = selfData.getString("detailId");
		initView();
		setTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType requestType, boolean succeed,
			JSONObject result, Object tag) {
		super.onSucceed(requestType, succeed, result, tag);

		// A search reply is stored under searchPage, and showData is rebuilt from all search
		// pages. Any other reply updates the header and stores a member page under page.
		if (requestType == EBusinessType.OrganizationMemberSearch) {
			lv_list.onLoadComplete(searchPage);
			lv_list.onRefreshComplete(searchPage);
			JSONArray array = result.optJSONArray("list");
			searchDataMap.put(searchPage, array);

			// With 100 rows, the next load asks for searchPage 2. With 37 rows, searchPage stays
			// the same, so another load fetches that page again and replaces its entry.
			if (array.length() == PAGE_COUNT) {
				searchPage += 1;
			}
			collectSearchData();
		} else {
			lv_list.onLoadComplete(page);
			lv_list.onRefreshComplete(page);
			if (result != null) {
				JSONObject optJSONObject = result
						.optJSONObject("organizationinfo");
				setTopView(optJSONObject);
				JSONArray array = result.optJSONArray("memberlist");
				datasMap.put(page, array);

				collectData();
				if (array.length() == PAGE_COUNT) {
					page += 1;
				}
			}
		}
	}

	/**
	 * The icon loads asynchronously and is set only in the success callback. The count label
	 * appends " 人" to "membercount".
	 */
	private void setTopView(JSONObject optJSONObject) {
		String headUrl = optJSONObject.optString("organizationiconurl");
		ImageStackLoader.getInstance().load(headUrl,
				new ImageTarget() {

					@Override
					public void onLoadSuccee(String url, Bitmap bitmap) {
						iv_image.setImageBitmap(bitmap);
					}
				});
		tv_name.setText(optJSONObject.optString("organizationname"));
		tv_user_count.setText(optJSONObject.optInt("membercount") + " 人");
	}

	/**
	 * For any failed request, stops the list's load and refresh indicators using page, then hides
	 * the club header and its divider line.
	 */
	@Override
	public void onErrorResult(EBusinessType requestType, String errorMsg,
			String errorCode, Object tag) {
		super.onErrorResult(requestType, errorMsg, errorCode, tag);

		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);

		findViewById(R.id.lin_info).setVisibility(View.GONE);
		findViewById(R.id.club_info_line).setVisibility(View.GONE);
	}

	/**
	 * The id is used as an index into showData. Friends (isfriend 1) open the chat page with their
	 * id, IM id, name and icon. Anyone else opens the person info page with their user id. This
	 * page stays on the back stack in both cases.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject aData = showData.get((int) id).getObject();
		if (aData.optInt("isfriend") == 1) {
			PageParams pageParams = PageRouter.paramsFor(PageDataKey.chat);

			pageParams.put("src_FriendId_s", aData.optString("userid"));
			pageParams.put("src_FriendImId_s", aData.optString("imid"));
			pageParams.put("src_FriendName_s", aData.optString("username"));
			pageParams.put("src_FriendIcon_s", aData.optString("iconimg"));
			pageParams.put("src_FriendImId_s", aData.optString("imid"));

			PageNavigator.toPageKeepSelf(PageDataKey.chat);
		} else {
			PageRouter.paramsFor(PageDataKey.peopleInfo).put(
					"srcPeopleFriendId", aData.optString("userid"));
			
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}

	}

	/**
	 * While searching, the back key only leaves search state. super is not called, so the key does
	 * not close the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 搜索状态下按返回键时退出搜索
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearchState) {
			hideKeyboard();
			clearSearch();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}
