/*
 * Shows one community's detail: a header card with its icon, name, leader and creation time, and
 * its members in a pinyin-sorted list with a letter side bar. onCreate requests the detail for the
 * id passed in as "detailId". onSucceed stores the reply's info object and member array, then
 * calls setData, which fills the card and splits the members into a leader list inside the list
 * header and a list of the other members. Tapping the search field enters a search state that
 * hides the card, title and header, and each search replaces showData with matching members.
 * Leaving that state by the clear icon, back icon or back key rebuilds the normal lists, and
 * tapping a person opens chat for entries marked as friends or the profile page otherwise.
 */
package com.dorlavo.beiligong.view.cantacts.xiaoyou;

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
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.ImageLoadFactory;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.MyListView;
import com.dorlavo.beiligong.view.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class SheTuanDetailActivity extends BaseActivity implements OnItemClickListener {
	private EditText et_search;
	private ImageView iv_clear_find;
	private Button btn_search;
	private ListView lv_list;
	private ImageView iv_image;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_info;
	private TextView tv_time2;
	/**
	 * The "communityinfo" object from the last successful reply; it is null until then, and
	 * setTopData does nothing while it is null.
	 */
	private JSONObject data;
	private BanjiDetailAdapter adapter;
	/**
	 * Raw member array of the reply, filled through dataArrayHelper, which was built over it;
	 * collectData and searchData both rebuild their lists from this array.
	 */
	private JSONArray dataArray = new JSONArray();
	private JsonArrayHelper dataArrayHelper = new JsonArrayHelper(dataArray);
	/**
	 * Backing list of the main adapter; it holds either the non-leader members or the current
	 * search results.
	 */
	private List<Content> showData = new ArrayList<Content>();
	/**
	 * Members left over once collectData has moved the leaders out.
	 */
	private List<Content> memberData = new ArrayList<Content>();
	/**
	 * Leaders grouped in position order; this is the backing list of masterAdapter in the list
	 * header.
	 */
	List<JSONObject> masterDatas = new ArrayList<JSONObject>();
	private List<Content> allMemberData = new ArrayList<Content>();
	private SideBar sb_sideBar;
	private LinearLayout lin_info;
	private String detailId;
	private ImageView iv_line1;
	private MyListView lv_master;
	private MasterAdapter masterAdapter;
	/**
	 * True while the search UI is shown; it decides what the back icon and the back key do.
	 */
	private boolean isSearchState = false;
	private View headView;

	/**
	 * Empties the query, hides the empty-result view and rebuilds the card and both lists from the
	 * stored reply through setData.
	 */
	private void clearSearch() {
		et_search.setText("");
		isSearchState = false;
		findViewById(R.id.lin_empty).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		setData();
		setSearchStateView(false);
	}

	/**
	 * Rebuilds every member list from dataArray: all members are sorted by the pinyin of
	 * "username", then each one whose "organizationposition" matches one of three position values
	 * is moved into that value's bucket, and the buckets are joined in fixed order, so leaders are
	 * grouped by position and stay name-sorted within each group.
	 */
	private void collectData() {
		List<JSONObject> msg2 = SortListViewUtil.toJSONArrayList(dataArray);
		SortListViewUtil.sortListForPingYin(msg2, "username");
		allMemberData.clear();
		allMemberData.addAll(SortListViewUtil.toListContent(msg2, "username"));
		masterDatas.clear();
		memberData.clear();
		memberData.addAll(allMemberData);
		// One bucket per recognised position, indexes 0 to 2, so masterDatas is filled in position
		// order whatever the name order is.
		List<List<JSONObject>> mJsonObject = new ArrayList<List<JSONObject>>();
		for (int i = 0; i < 3; i++) {
			mJsonObject.add(new ArrayList<JSONObject>());
		}
		for (int i = 0; i < memberData.size(); i++) {
			JSONObject msg = memberData.get(i).getObject();
			String organizationPosition = msg.optString("organizationposition");
			if (organizationPosition.equals("社长")) {
				mJsonObject.get(0).add(memberData.get(i).getObject());
				memberData.remove(i);
				// Removing shifts the next member into index i, so i steps back to check it; for
				// [A first position, B, C second position], A is removed at i 0, B is then checked
				// at i 0 and kept, C is removed at i 1, leaving memberData [B] and masterDatas [A,
				// C].
				i--;
			} else if (organizationPosition.equals("副社长")) {
				mJsonObject.get(1).add(memberData.get(i).getObject());
				memberData.remove(i);
				i--;
			} else if (organizationPosition.equals("秘书长")) {
				mJsonObject.get(2).add(memberData.get(i).getObject());
				memberData.remove(i);
				i--;
			}
		}
		for (int i = 0; i < mJsonObject.size(); i++) {
			masterDatas.addAll(mJsonObject.get(i));
		}

		// The divider in the header is shown only when there is at least one leader.
		if (masterDatas.size() == 0) {
			iv_line1.setVisibility(View.GONE);
		} else {
			iv_line1.setVisibility(View.VISIBLE);
		}

		showData.clear();
		showData.addAll(memberData);
		// Both adapters were given these same list objects, so a refresh is enough after the lists
		// change.
		masterAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
	}

	private void initView() {
		masterAdapter = new MasterAdapter(masterDatas, this);
		// The leader list sits in this header so that it scrolls along above the members.
		headView = LayoutInflater.from(this).inflate(R.layout.listview_headview, null);
		iv_line1 = (ImageView) headView.findViewById(R.id.iv_line1);
		lv_master = (MyListView) headView.findViewById(R.id.lv_list_master);
		lv_master.setAdapter(masterAdapter);
		lv_master.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject msg = masterDatas.get((int) id);
				// Routed like the member list: the friend flag chooses between opening chat with
				// the person's ids, name and icon and opening the profile by user id.
				if (msg.optInt("isfriend") == 1) {
					PageParams params = PageRouter.paramsFor(PageDataKey.chat);
					params.put("src_FriendId_s", msg.optString("userid"));
					params.put("src_FriendImId_s", msg.optString("imid"));
					params.put("src_FriendName_s", msg.optString("username"));
					params.put("src_FriendIcon_s", msg.optString("iconimg"));
					params.put("src_FriendImId_s", msg.optString("imid"));
					PageNavigator.toPageKeepSelf(PageDataKey.chat);
				} else {
					PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
					params.put("srcPeopleFriendId", msg.optString("userid"));
					PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
				}
			}
		});
		lv_list = (ListView) findViewById(R.id.lv_list_res);
		// The header is added before setAdapter, since older Android versions throw when a header
		// is added after the adapter is set.
		lv_list.addHeaderView(headView);
		lv_list.setOnItemClickListener(this);
		iv_image = (ImageView) findViewById(R.id.iv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_info = (TextView) findViewById(R.id.tv_info);
		sb_sideBar = (SideBar) findViewById(R.id.sb_sideBar);
		btn_search = (Button) findViewById(R.id.btn_search);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_input);
		et_search.setOnClickListener(this);
		lin_info = (LinearLayout) findViewById(R.id.lin_info);
		findViewById(R.id.lin_info).setVisibility(View.VISIBLE);
		findViewById(R.id.lin_list_main).setVisibility(View.VISIBLE);
		adapter = new BanjiDetailAdapter(this, showData, 3);
		lv_list.setAdapter(adapter);

		// The side bar shows the touched letter in this floating text view and scrolls lv_list to
		// that letter.
		TextView dialog = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
		CantactViewHanlder viewHanlder = new CantactViewHanlder(this);
		viewHanlder.setDialogText(dialog, getWindowManager());
		sb_sideBar.setTextView(dialog);
		sb_sideBar.setListView(lv_list);
	}

	/**
	 * The empty-result view replaces the list only when there is query text and nothing matched;
	 * with an empty query searchData only shows a toast, and the list stays visible.
	 */
	private void onSearch() {
		hideKeyboard();
		searchData();
		if (showData == null || showData.size() == 0) {
			if (et_search.length() != 0) {
				findViewById(R.id.lin_empty).setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			} else {
				findViewById(R.id.lin_empty).setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.lin_empty).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}

	private void searchData() {
		if (et_search.length() == 0) {
			ToastHelper.show(SheTuanDetailActivity.this, R.string.search_condition_empty);
		} else {
			// The search runs over the full member array, leaders included, not over showData.
			List<JSONObject> msg2 = SortListViewUtil.toJSONArrayList(dataArray);
			List<JSONObject> msg1 = SortListViewUtil.searchList(et_search.getText().toString(), msg2, "username");
			// drop the results of an earlier search
			showData.clear();
			// Matches are sorted by pinyin before they are shown.
			showData.addAll(SortListViewUtil.toListContent(SortListViewUtil.sortListForPingYin(msg1, "username"), "username"));
			adapter.notifyDataSetChanged();
		}
	}

	private void sendRequest() {
		EBusinessType.GetCommunityDetail.createModel(this).putReqParam("userid", LocalBusiness.getUserId()).putReqParam("token", LocalBusiness.getUserToken())
				.putReqParam("communityid", detailId).requestData();
	}

	private void setData() {
		setTopData();
		collectData();
	}

	/**
	 * Entering search empties the list and collapses the header, where a negative top padding
	 * equal to its height pulls it out of the layout along with hiding it. Leaving search goes
	 * through clearSearch, which rebuilds the lists; the members are then shown again and the
	 * header padding is restored.
	 */
	private void setSearchState(boolean bool) {
		if (bool) {
			showData.clear();
			isSearchState = true;
			setSearchStateView(true);
			adapter.notifyDataSetChanged();
			headView.setPadding(0, -1 * headView.getHeight(), 0, 0);
			headView.setVisibility(View.GONE);
		} else {
			hideKeyboard();
			clearSearch();
			showData.clear();
			showData.addAll(memberData);
			adapter.notifyDataSetChanged();
			headView.setPadding(0, 0, 0, 0);
			headView.setVisibility(View.VISIBLE);
		}
	}

	private void setSearchStateView(boolean bool) {
		if (bool) {
			findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_clear_find).setVisibility(View.VISIBLE);
			lin_info.setVisibility(View.GONE);
			findViewById(R.id.rl_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_search).setVisibility(View.GONE);
			findViewById(R.id.iv_clear_find).setVisibility(View.GONE);
			lin_info.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
		}

	}

	private void setTitle() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.message_detail));
	}

	private void setTopData() {
		if (data == null) {
			return;
		}
		// The community icon URL is loaded as a round image, showing the default avatar until it
		// loads.
		String leaderName = data.optString("communityiconurl");
		String labName = data.optString("communityname");
		String headName = "";
		tv_time.setVisibility(View.GONE);
		// The leader line is shown only when "master" is non-empty.
		if (data.optString("master").length() != 0) {
			headName = "社长：" + data.optString("master");
		}
		// The creation-time row is hidden when that field is empty.
		if (data.optString("createtime").length() != 0) {
			tv_time2.setText("创建时间：" + data.optString("createtime"));
			tv_time2.setVisibility(View.VISIBLE);
		} else {
			tv_time2.setVisibility(View.GONE);
		}
		ImageLoadFactory imageLoadFactory = new ImageLoadFactory();
		imageLoadFactory.setDefaultLoadImageing(R.drawable.icon_touxiang);
		imageLoadFactory.loadImageCircle(iv_image, leaderName, 0);
		tv_name.setText(labName);
		if ("".length() != 0) {
			tv_time.setText("");
			tv_time.setVisibility(View.VISIBLE);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		if (headName.length() != 0) {
			tv_info.setText(headName);
			tv_info.setVisibility(View.VISIBLE);
		} else {
			tv_info.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_search:
			onSearch();
			break;
		case R.id.iv_clear_find:
			setSearchState(false);
			break;
		case R.id.iv_back:
			// In search state the back icon only leaves search; otherwise it leaves the page.
			if (isSearchState) {
				setSearchState(false);
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.et_input:
			// The first tap on the search field switches to search state; later taps change
			// nothing.
			if (!isSearchState) {
				setSearchState(true);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shetuan_detail);
		// This id is sent as "communityid" by sendRequest.
		detailId = selfData.getString("detailId");
		initView();
		setTitle();
		sendRequest();
	}

	@Override
	public void onErrorResult(EBusinessType type, String errorCode, String errorMemo, Object tag) {
		super.onErrorResult(type, errorCode, errorMemo, tag);
		// On failure both the card and the list area are hidden, so no partly filled page is
		// shown.
		findViewById(R.id.lin_info).setVisibility(View.GONE);
		findViewById(R.id.lin_list_main).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list position includes the header view
		int index = position - lv_list.getHeaderViewsCount();
		// A negative index means the header itself was tapped; indexes past showData are ignored
		// as well.
		if (index < 0 || index >= showData.size()) {
			return;
		}
		JSONObject msg = showData.get(index).getObject();
		if (msg.optInt("isfriend") == 1) {
			PageParams params = PageRouter.paramsFor(PageDataKey.chat);
			params.put("src_FriendId_s", msg.optString("userid"));
			params.put("src_FriendImId_s", msg.optString("imid"));
			params.put("src_FriendName_s", msg.optString("username"));
			params.put("src_FriendIcon_s", msg.optString("iconimg"));
			params.put("src_FriendImId_s", msg.optString("imid"));
			PageNavigator.toPageKeepSelf(PageDataKey.chat);
		} else {
			PageParams params = PageRouter.paramsFor(PageDataKey.peopleInfo);
			params.put("srcPeopleFriendId", msg.optString("userid"));
			PageNavigator.toPageKeepSelf(PageDataKey.peopleInfo);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search state, back only leaves search, and super is skipped so the page stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isSearchState) {
			setSearchState(false);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCacheData, JSONObject msg, Object tag) {
		super.onSucceed(type, isCacheData, msg, tag);
		// Both the info object and the member array are replaced on every reply before setData
		// redraws the page.
		data = msg.optJSONObject("communityinfo");
		dataArrayHelper.fill(msg.optJSONArray("memberlist"));
		setData();
	}
}
