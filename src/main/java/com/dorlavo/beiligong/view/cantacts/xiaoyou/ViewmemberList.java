/*
 * Shows one organization's members as a pinyin-sorted list with a header of officers and a side
 * bar of index letters, plus an online member search that replaces the list while it is active.
 * Both modes page in the same way: each response is stored under its page number in datsMap or
 * searchDataMap, the page counter moves on only after a full page of 100 rows, and collectData or
 * collectSearchData rebuilds showData, which is the list the adapter reads. isSearchState decides
 * which request load-more and refresh send; touching the search box sets it and the clear button
 * resets it. Each detail response also refills the organization header through setTop.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.inject.IBusinessHandle;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.dorlavo.beiligong.view.widget.SideBar;
import com.dorlavo.jcom.view.CircleImageView;
import com.dorlavo.refresh_list.RefreshListView;
import com.dorlavo.refresh_list.RefreshListView.OnLoadListener;
import com.dorlavo.refresh_list.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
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

public class ViewmemberList implements OnClickListener, OnItemClickListener,
		IBusinessHandle {

	private Button btn_search;
	private EditText et_search;
	private ImageView iv_clear_find;
	/**
	 * When true, load-more and refresh run the online search instead of the detail request, and
	 * the officer header is hidden.
	 */
	public boolean isSearchState = false;
	private Context context;
	private View retView;
	private RefreshListView lv_list;
	private BanjiDetailAdapter adapter;
	private int type = 0;
	private TextView tv_name, tv_time, tv_time2, tv_info, tv_person_count;
	private SideBar sb_sideBar;
	private String detailId;
	CircleImageView iv_club_icon;
	private TextView tv_club_name, tv_club_master, tv_club_publisher_time;
	private View headView;
	private MyListView lv_master;
	private MasterAdapter masterAdapter;
	/**
	 * Officers taken out of the member list, grouped by rank and then in name order, read by
	 * MasterAdapter in the header.
	 */
	List<JSONObject> masterDatas = new ArrayList<JSONObject>();
	private JSONArray allData = new JSONArray();
	private JsonArrayHelper allDataHelp = new JsonArrayHelper(allData);
	/**
	 * The only list BanjiDetailAdapter reads. In normal mode it holds the members who are not
	 * officers; in search mode it holds the sorted search results.
	 */
	private List<Content> showData = new ArrayList<Content>();;
	/**
	 * The sorted members with the officers removed; clearSearch copies it back into showData when
	 * search mode ends.
	 */
	private List<Content> memberData = new ArrayList<Content>();
	private List<Content> allMemberData = new ArrayList<Content>();
	int page = 1;
	/**
	 * Detail-response pages keyed by page number. A repeated page replaces its entry instead of
	 * adding rows again.
	 */
	HashMap<Integer, JSONArray> datsMap = new HashMap<Integer, JSONArray>();
	private final int PAGE_COUNT = 100;
	private ImageView iv_image;
	private ImageView iv_line1;
	private ImageView iv_line3;

	public ViewmemberList(Context context, String id, int type) {
		this.type = type;
		this.context = context;
		retView = LayoutInflater.from(context).inflate(
				R.layout.view_memberlist, null);
		detailId = id;
		// The header is inflated before initView because initView takes lv_master from it and adds
		// it to the list.
		headView = LayoutInflater.from(context).inflate(
				R.layout.quxiao_adapter_quxiao, null);
		iv_line1 = (ImageView) headView.findViewById(R.id.iv_line1);
		iv_line3 = (ImageView) retView.findViewById(R.id.iv_line3);
		initView();
		// This listener is set after initView, which assigns et_search. The first touch-down in
		// the box switches to search mode; returning false lets the EditText still take focus and
		// show the keyboard.
		et_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!isSearchState) {
						setSearchState(true);
					}
				}
				return false;
			}
		});
		sendRequest();
	}

	/**
	 * Rebuilds everything from the stored pages: it merges them, sorts by the pinyin of username,
	 * and turns the rows into Content items. It then moves each officer into one of three buckets,
	 * in the order of the three titles checked below, so masterDatas lists every holder of the
	 * first title, then the second, then the third.
	 */
	private void collectData() {
		allDataHelp.clear();

		for (int key : datsMap.keySet()) {
			allDataHelp.addAllFrom(datsMap.get(key));
		}
		List<JSONObject> list = SortListViewUtil.toJSONArrayList(allData);
		SortListViewUtil.sortListForPingYin(list, "username");
		allMemberData.clear();
		allMemberData.addAll(SortListViewUtil.toListContent(list, "username"));

		masterDatas.clear();
		memberData.clear();
		memberData.addAll(allMemberData);
		List<List<JSONObject>> masters = new ArrayList<List<JSONObject>>();
		for (int i = 0; i < 3; i++) {
			masters.add(new ArrayList<JSONObject>());
		}

		for (int i = 0; i < memberData.size(); i++) {
			String position = memberData.get(i).getObject()
					.optString("organizationposition");
			if (position.equals("会长")) {
				masters.get(0).add(memberData.get(i).getObject());
				// After a removal the next element shifts into index i. The i-- keeps the loop
				// from skipping it.
				memberData.remove(i);
				i--;
				continue;
			}
			if (position.equals("副会长")) {
				masters.get(1).add(memberData.get(i).getObject());
				memberData.remove(i);
				i--;
				continue;
			}
			if (position.equals("秘书长")) {
				masters.get(2).add(memberData.get(i).getObject());
				memberData.remove(i);
				i--;
				continue;
			}
		}
		for (int i = 0; i < masters.size(); i++) {
			masterDatas.addAll(masters.get(i));
		}
		// The divider line in the header is shown only when at least one officer exists.
		if (masterDatas.size()==0) {
			iv_line1.setVisibility(View.GONE);
		}else{
			iv_line1.setVisibility(View.VISIBLE);
		}
		showData.clear();
		showData.addAll(memberData);
		masterAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Paging state for the online search. It works like page and datsMap but is kept separate, so
	 * search results never mix with the member pages.
	 */
	int searchPage = 1;
	HashMap<Integer, JSONArray> searchDataMap = new HashMap<Integer, JSONArray>();
	private JSONArray searchData = new JSONArray();
	JsonArrayHelper searchDataHelp = new JsonArrayHelper(searchData);

	private void collectSearchData() {
		searchDataHelp.clear();

		for (int key : searchDataMap.keySet()) {
			searchDataHelp.addAllFrom(searchDataMap.get(key));
		}
		List<JSONObject> list = SortListViewUtil.toJSONArrayList(searchData);
		SortListViewUtil.sortListForPingYin(list, "username");
		// searchData holds every loaded page, so the shown list is rebuilt
		showData.clear();
		showData.addAll(SortListViewUtil.toListContent(list, "username"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * The context is cast to Activity to build the side bar's letter overlay, so this view can
	 * only be created with an Activity context.
	 */
	private void initView() {
		lv_master = (MyListView) headView.findViewById(R.id.lv_master);
		lv_master.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row id is used as the index into masterDatas.
				JSONObject j = masterDatas.get((int) arg3);
				// Friends (isfriend 1) open a chat page prefilled with their id, IM id, name and
				// icon. Everyone else opens their profile page by user id.
				if (j.optInt("isfriend") == 1) {
					PageParams params = PageRouter
							.paramsFor(PageDataKey.chat);
							params.put(	"src_FriendId_s",
									j.optString("userid"));
							params.put(
									"src_FriendImId_s",
									j.optString("imid"));
							params.put(
									"src_FriendName_s",
									j.optString("username"));
							params.put(
									"src_FriendIcon_s",
									j.optString("iconimg"));
							params.put(
									"src_FriendImId_s",
									j.optString("imid"));
							PageNavigator.toPageKeepSelf(PageDataKey.chat);
				} else {
					PageRouter
							.paramsFor(PageDataKey.peopleInfo).put(
									"srcPeopleFriendId",
									j.optString("userid"));
					PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);

				}

			}
		});
		tv_person_count = (TextView) retView
				.findViewById(R.id.tv_club_column_name);
		lv_list = (RefreshListView) retView.findViewById(R.id.lv_list);
		lv_list.setPageCount(PAGE_COUNT);
		// The header is added before setAdapter, which is the order ListView requires for header
		// views.
		lv_list.addHeaderView(headView);
		lv_list.setOnItemClickListener(this);
		iv_image = (ImageView) retView.findViewById(R.id.iv_contatc_article_);
		tv_name = (TextView) retView.findViewById(R.id.tv_contatc_article_name);
		tv_time = (TextView) retView.findViewById(R.id.tv_contatc_article_time);
		tv_time2 = (TextView) retView.findViewById(R.id.tv_contatc_article_2);
		tv_info = (TextView) retView.findViewById(R.id.tv_contatc_article_title);
		sb_sideBar = (SideBar) retView.findViewById(R.id.sb);
		btn_search = (Button) retView.findViewById(R.id.btn_search);
		iv_clear_find = (ImageView) retView.findViewById(R.id.iv_clear_find);
		iv_club_icon = (CircleImageView) retView.findViewById(R.id.iv_club_icon);
		tv_club_name = (TextView) retView.findViewById(R.id.tv_club_name_);
		tv_club_master = (TextView) retView.findViewById(R.id.tv_club_master);
		tv_club_publisher_time = (TextView) retView
				.findViewById(R.id.tv_club_publisher_time);
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) retView.findViewById(R.id.et_search);
		
		masterAdapter=new MasterAdapter(masterDatas, context);
		adapter = new BanjiDetailAdapter(context, showData, 1);

		lv_list.setAdapter(adapter);
		sb_sideBar.setListView(lv_list);
		TextView tv_dialog = (TextView) LayoutInflater.from(context).inflate(
						R.layout.activity_friend_frame_dialog, null);
		new CantactViewHanlder((Activity) context).setDialogText(tv_dialog,
				((Activity) context).getWindowManager());
		sb_sideBar.setTextView(tv_dialog);
		lv_master.setAdapter(masterAdapter);

		// The list starts with the current page of 1.
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
		lv_list.setonLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more continues whichever list is currently shown, using searchPage or page.
				if (isSearchState) {
					onLineSearch();
				} else {
					sendRequest();
				}

			}
		});
		lv_list.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh in search mode clears the stored search pages and searches from page 1
				// again. In normal mode it refetches the organization's members from page 1.
				if (isSearchState) {
					searchPage = 1;
					searchDataHelp.clear();
					searchDataMap.clear();
					onLineSearch();
				} else {
					page = 1;
					datsMap.clear();
					sendRequest();
				}
			}
		});

	}

	// 联网搜索
	final void onLineSearch() {

		// Sends the typed keyword as it stands (it is not trimmed here) together with the
		// organization id and searchPage. The result is handled by the OrganizationMemberSearch
		// branch of onSucceed.
		EBusinessType.OrganizationMemberSearch.createModel(this)
				.putReqParam("keyword", et_search.getText().toString())
				.putReqParam("organizationid", detailId)
				.putReqParam("page", searchPage).batching().requestData();

	}

	// 搜索方法
	private void onSearch() {
		searchData();
		hideKeyboard();
		if ((showData == null || showData.size() == 0)
				&& et_search.length() != 0) {
			retView.findViewById(R.id.ll_looks_norecord).setVisibility(
					View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		} else {
			retView.findViewById(R.id.ll_looks_norecord).setVisibility(
					View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}

	}

	private void searchData() {
		if (et_search.length() == 0) {
			ToastHelper.show(context, R.string.key_searchbar_blank);
		} else {
			List<JSONObject> list = SortListViewUtil.searchList(et_search
					.getText().toString(),
					SortListViewUtil.toJSONArrayList(allData), "username");
			showData.addAll(SortListViewUtil.toListContent(
					SortListViewUtil.sortListForPingYin(list, "username"),
					"username"));
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Requests the organization detail, including the member page given by page, using the local
	 * user's id and token.
	 */
	final void sendRequest() {
		EBusinessType.GetOfficialOrganizationDetail
				.createModel(this)
				.putReqParam("userid",
						LocalBusiness.getUserId())
				.putReqParam("token",
						LocalBusiness.getUserToken())
				.putReqParam(
						"organizationid",
						detailId)
				.putReqParam("page",
						page).requestData();
	}

	/**
	 * Entering search mode empties the shown list until results arrive. It hides the header both
	 * with GONE and with a negative top padding equal to its current height, so no gap is left
	 * above the rows. Leaving search mode goes through clearSearch, which restores the member
	 * list.
	 */
	final void setSearchState(boolean isShow) {
		if (isShow) {
			isSearchState = true;
			setSearchStateView(true);
			showData.clear();

			adapter.notifyDataSetChanged();
			headView.setPadding(0, headView.getHeight() * (-1), 0, 0);
			headView.setVisibility(View.GONE);
		} else {

			hideKeyboard();
			clearSearch();
			headView.setPadding(0, 0, 0, 0);
			headView.setVisibility(View.VISIBLE);

		}

	}

	private void setSearchStateView(boolean isSearchState) {
		if (isSearchState) {

			btn_search.setVisibility(View.VISIBLE);
			iv_clear_find.setVisibility(View.VISIBLE);
			retView.findViewById(R.id.img_contact_right)
					.setVisibility(View.GONE);
		} else {
			btn_search.setVisibility(View.GONE);
			iv_clear_find.setVisibility(View.GONE);
			retView.findViewById(R.id.img_contact_right).setVisibility(
					View.VISIBLE);
			headView.setPadding(0, 0, 0, 0);
			headView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills the organization header from organizationinfo. The icon is loaded asynchronously and
	 * set when it arrives. The president and creation-time lines are hidden when those values are
	 * blank after trimming, and the member count is shown with a unit suffix.
	 */
	private void setTop(JSONObject detailInfo) {
		ImageStackLoader.getInstance().load(
				detailInfo.optString("organizationiconurl"),
				new ImageTarget() {
					@Override
					public void onLoadSuccee(String url, Bitmap bitmap) {
						iv_club_icon.setImageBitmap(bitmap);
					}
				});
		if (detailInfo.optString("master").trim().length() == 0) {
			tv_club_master.setVisibility(View.GONE);
		} else {
			tv_club_master.setVisibility(View.VISIBLE);
			tv_club_master.setText("会长："
					+ detailInfo.optString("master"));
		}
		tv_club_name.setText(detailInfo.optString("organizationname"));
		tv_person_count.setText(detailInfo.optString("membercount") + "人");
		if (detailInfo.optString("createtime").trim().length() == 0) {
			tv_club_publisher_time.setVisibility(View.GONE);
		} else {
			tv_club_publisher_time.setVisibility(View.VISIBLE);
			tv_club_publisher_time.setText("创建时间："
					+ detailInfo.optString("createtime"));
		}

	}

	// -----------------interface实现-----------------------------------//

	public void clearSearch() {
		// Clearing the text and the flag puts load-more and refresh back on the member request.
		// showData is refilled from memberData, so the officers stay in the header and out of the
		// list.
		et_search.setText("");
		isSearchState = false;
		retView.findViewById(R.id.ll_looks_norecord).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		showData.clear();
		showData.addAll(memberData);
		adapter.notifyDataSetChanged();
		setSearchStateView(false);
		searchPage = 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With search mode off, back leaves the page. With search mode on, this case has no break
		// and falls through to the clear-button case, so back only ends the search.
		case R.id.iv_header_back:

			if (!isSearchState) {
				PageNavigator.goBack();
				break;
			}
		case R.id.iv_clear_find:
			setSearchState(false);
			break;
		case R.id.btn_search:
			// A blank or all-space keyword only shows a toast. Otherwise the search restarts from
			// page 1 with the stored search pages cleared.
			if (et_search.getText().toString().trim().length() == 0) {
				ToastHelper.show(context, R.string.key_searchbar_blank);
				return;
			} else {
				searchPage = 1;
				searchDataMap.clear();
				onLineSearch();
			}

			break;
		default:
			break;
		}

	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void onCancel(EBusinessType businessType, Object tag) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String exceptionId,
			String responseCode, Object tag) {
		lv_list.onLoadComplete(page);
		lv_list.onRefreshComplete(page);
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean sameAsCache,
			JSONObject jsonData, Object tag) {
		// Both requests report here, so businessType selects which page counter, which map and
		// which JSON key ("list" or "memberlist") are used. Either way the counter moves on only
		// when exactly PAGE_COUNT rows came back.
		if (businessType == EBusinessType.OrganizationMemberSearch) {
			lv_list.onLoadComplete(searchPage);
			lv_list.onRefreshComplete(searchPage);
			JSONArray temp = jsonData.optJSONArray("list");
			searchDataMap.put(searchPage, temp);
			if (temp.length() == PAGE_COUNT) {
				searchPage++;
			}
			collectSearchData();
		} else {
			lv_list.onLoadComplete(page);
			lv_list.onRefreshComplete(page);
			JSONArray temp = jsonData.optJSONArray("memberlist");
			datsMap.put(page, temp);
			if (temp.length() == PAGE_COUNT) {
				page++;
			}
			collectData();
			// The header is refilled on every detail response, including responses for later
			// pages.
			setTop(jsonData.optJSONObject("organizationinfo"));
		}

	}

	public View getView() {
		return retView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A negative id means the tap was on a row with no adapter item behind it, such as the
		// header, so the tap is ignored.
		if (arg3 < 0) {
			return;
		}
		// The row id indexes showData, so the same tap can open different people in normal mode
		// and in search mode.
		JSONObject j = showData.get((int) arg3).getObject();
		if (j.optInt("isfriend") == 1) {
			PageParams params = PageRouter
					.paramsFor(PageDataKey.chat);
					params.put(	"src_FriendId_s",
							j.optString("userid"));
					params.put(
							"src_FriendImId_s",
							j.optString("imid"));
					params.put(
							"src_FriendName_s",
							j.optString("username"));
					params.put(
							"src_FriendIcon_s",
							j.optString("iconimg"));
					params.put(
							"src_FriendImId_s",
							j.optString("imid"));
					PageNavigator.toPageKeepSelf(PageDataKey.chat);
		} else {
			PageRouter
					.paramsFor(PageDataKey.peopleInfo).put(
							"srcPeopleFriendId",
							j.optString("userid"));
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);

		}
	}

}
