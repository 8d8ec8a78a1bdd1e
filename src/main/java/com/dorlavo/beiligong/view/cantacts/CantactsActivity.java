/*
 * Shows the contacts tab. The stored friend list fills sourseData at once, and a GetFriendsList
 * request is sent; its reply is written to the database and re-read through onFresh. show sorts by
 * the pinyin of username and builds the rows the adapter displays. Search mode hides the header
 * entries and filters sourseData by the typed text. onFresh keeps a running search applied.
 * Tapping a row opens the chat with that friend's ids, name and icon.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.widget.SideBar;
import com.dorlavo.jcom.interf.IOnFresh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * Contacts tab of MainActivity: new friends, find alumni, my groups, discussion groups, clubs and
 * alumni chapters on top, then my friends (from the local friend list, refreshed from GetFriendsList)
 * sorted A–Z with a letter side bar and a search. Row → chat, avatar → profile, phone → call
 * (CantactsAdapter).
 */
public class CantactsActivity extends BaseActivity implements IOnFresh, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {
	private CantactViewHanlder cantactViewHanlder;
	private ListView lv_cantacts;
	private View topView;
	private EditText et_search;
	private CantactsAdapter adapter;
	/**
	 * The full friend list as last read from the database; search always filters this list, not
	 * the rows on screen.
	 */
	private List<JSONObject> sourseData = new ArrayList<JSONObject>();
	/**
	 * The rows currently in the adapter; onItemClick indexes into this list.
	 */
	private List<Content> showData = new ArrayList<Content>();
	/**
	 * Whether the search bar is open, so a refresh re-applies the filter instead of showing
	 * everyone.
	 */
	private boolean isSearchState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_tab);
		cantactViewHanlder = new CantactViewHanlder(this);
		lv_cantacts = (ListView) findViewById(R.id.lv_cantacts);
		// The shortcut entries sit in a list header, so row positions include it.
		topView = LayoutInflater.from(this).inflate(R.layout.cantacts_head, null);
		cantactViewHanlder.setTopView(topView);
		topView.findViewById(R.id.tv_cantact_newfriends).setOnClickListener(this);
		topView.findViewById(R.id.tv_cantact_alumni).setOnClickListener(this);
		lv_cantacts.addHeaderView(topView);
		adapter = new CantactsAdapter(this, showData);
		lv_cantacts.setAdapter(adapter);
		lv_cantacts.setOnItemClickListener(this);
		et_search = (EditText) findViewById(R.id.et_cantact_search);
		et_search.setOnEditorActionListener(this);
		findViewById(R.id.tv_cantact_search_hint).setOnClickListener(this);
		findViewById(R.id.tv_cantact_cancel).setOnClickListener(this);

		SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
		TextView letterDialog = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_first_word, null);
		cantactViewHanlder.setDialogText(letterDialog, getWindowManager());
		sideBar.setTextView(letterDialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) { // the adapter's position of a letter counts the one header row; -1 (none) keeps the list
				lv_cantacts.setSelection(adapter.getPositionForSection(s.charAt(0)));
			}
		});

		// The stored list is shown first; the network reply refreshes it later through onSucceed.
		onFresh();
		// Sent with its loading indicator turned off.
		EBusinessType.GetFriendsList.createModel(this).putReqParam("_@isShowLoading", false).batching().requestData();
	}

	/** Shows the friend list as stored locally (the tab host calls it when the tab is shown). */
	@Override
	public void onFresh() {
		JSONArray friends = Facade4db.searchFriendList();
		// No stored list gives an empty one rather than null.
		sourseData = friends == null ? new ArrayList<JSONObject>() : SortListViewUtil.toJSONArrayList(friends);
		// Keeps the current filter when the data changes during a search.
		if (isSearchState) {
			search();
		} else {
			show(sourseData);
		}
	}

	private void show(List<JSONObject> list) {
		// Sorting a copy means any in-place sort leaves sourseData's order alone.
		List<JSONObject> sorted = SortListViewUtil.sortListForPingYin(new ArrayList<JSONObject>(list), "username");
		showData = SortListViewUtil.toListContent(sorted, "username");
		adapter.setData(showData);
		adapter.notifyDataSetChanged();
		// "No result" is shown only for an empty search result, not for an empty friend list.
		findViewById(R.id.tv_cantact_no_result).setVisibility(
				isSearchState && showData.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void search() {
		// Closes the keyboard first, since search is also triggered from the keyboard's action
		// key.
		cantactViewHanlder.hideKeyboard(et_search);
		// An empty query is passed as-is to the search utility.
		show(SortListViewUtil.searchList(et_search.getText().toString().trim(), sourseData, "username"));
	}

	private void setSearchState(boolean search) {
		isSearchState = search;
		cantactViewHanlder.chargeSearchState(search);
		findViewById(R.id.tv_cantact_search_hint).setVisibility(search ? View.GONE : View.VISIBLE);
		// The header entries are hidden while searching, so only matching friends show.
		topView.setVisibility(search ? View.GONE : View.VISIBLE);
		if (search) {
			et_search.requestFocus();
		} else {
			// Leaving search clears the text and shows the whole list again.
			et_search.setText("");
			cantactViewHanlder.hideKeyboard(et_search);
			show(sourseData);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action runs the search, and returning true consumes the event.
		search();
		return true;
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first; the cases below only add this screen's buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cantact_search_hint:
			setSearchState(true);
			break;
		case R.id.tv_cantact_cancel:
			setSearchState(false);
			break;
		case R.id.tv_cantact_newfriends:
			PageNavigator.toPageKeepSelf(PageDataKey.newFriends);
			break;
		case R.id.tv_cantact_alumni:
			PageNavigator.toPageKeepSelf(PageDataKey.alumni);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts the header rows: with one header, position 1 is showData index 0, and tapping
		// the header gives -1, which is ignored.
		int index = position - lv_cantacts.getHeaderViewsCount();
		if (index < 0 || index >= showData.size()) {
			return;
		}
		JSONObject friend = showData.get(index).getObject();
		// Fills the chat page's params before opening it, so that page reads the friend from them.
		PageParams params = PageRouter.paramsFor(PageDataKey.chat);
		params.put("src_FriendId_s", friend.optString("userid"));
		params.put("src_FriendImId_s", friend.optString("imid"));
		params.put("src_FriendName_s", friend.optString("username"));
		params.put("src_FriendIcon_s", friend.optString("iconimg"));
		PageNavigator.toPageKeepSelf(PageDataKey.chat);
	}

	@Override
	public void onSucceed(EBusinessType type, boolean isCache, JSONObject json, Object key) {
		super.onSucceed(type, isCache, json, key);
		// Only a reply that carries friendslist replaces the stored list; the screen is then
		// rebuilt from the database.
		if (type == EBusinessType.GetFriendsList && json.optJSONArray("friendslist") != null) {
			Facade4db.writeFriendList(json.optJSONArray("friendslist"));
			onFresh();
		}
	}
}
