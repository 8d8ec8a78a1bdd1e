/*
 * Screen for picking members of a group: it requests the group's member list, drops the current
 * user from it, sorts it by the pinyin of username and shows it with an alphabet side bar, while a
 * horizontal strip shows the picked members. onCreate reads type, groupId and banned ids from
 * selfData, shows an empty list and sends the request, whose answer reaches onSucceed, which
 * stores memberlist and calls setData. Search mode swaps filtered rows into showData. Complete
 * stores the selection under "xuanzheMemberList_ja" for the group chat page and goes back, while
 * back and ivGallery store null there.
 */
package com.dorlavo.beiligong.view.huihua;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.CantactSelectImageAdapter;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectAdapter;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.beiligong.view.widget.HorizontalListView;
import com.dorlavo.beiligong.view.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.JsonArrayHelper;
import unnamed.PageNavigator;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class QunMemberSelectActivity extends BaseActivity implements
		OnItemClickListener {
	/**
	 * Ids passed in by the caller, handed to both the view handler and the select handler.
	 */
	private List<String> banSelectIds;
	private ListView lv_list;
	private HorizontalListView hlv_list;
	private SideBar sb_sideBar;
	private Button btn_search;
	private EditText et_search;
	private Button btn_complete;
	CantactViewHanlder cantactViewHanlder;
	/**
	 * Rows currently in the main list: the full sorted list, search results, or an empty list on
	 * entering search.
	 */
	List<Content> showData;
	private CantactsSelectAdapter adapter;
	private CantactSelectImageAdapter adapterSelectImages;
	boolean isSearchState = false;
	private int type = 1;
	private String groupId;
	private SelectHanlder selectHanlder;
	/**
	 * Member list as JSONObjects, rebuilt in setData, and the source that searchData filters.
	 */
	private List<JSONObject> sourseData;
	private ImageView iv_clear_find;
	
	/**
	 * Raw memberlist from the last response; while null, setData does nothing.
	 */
	private JSONArray arrayData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_select_activity);
		type = selfData.getInt("type");
		groupId = selfData.getString("groupId");
		cantactViewHanlder = new CantactViewHanlder(this);
		banSelectIds = selfData.getStringList("banSelectIds");
		cantactViewHanlder.setBanSelectIds(banSelectIds);
		initView();
		setTitle();

		// Runs before any response, so selectHanlder is still null and the strip starts empty with
		// a count of 0.
		initData();
		
		// Creates the adapter up front with no rows and no select handler; later calls push both
		// in.
		updataListData();
		sendRequset(true);
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		hlv_list = (HorizontalListView) findViewById(R.id.hlv_list);
		hlv_list.setOnItemClickListener(this);
		sb_sideBar = (SideBar) findViewById(R.id.sb_sideBar);
		
		btn_search = (Button) findViewById(R.id.btn_search);
		findViewById(R.id.ivGallery).setOnClickListener(this);
		btn_complete = (Button) findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(this);
		
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		// Touching the field enters search mode once, clearing the list until a search runs;
		// returning false lets the EditText still take focus and the keyboard.
		et_search.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!isSearchState) {
					showData = new ArrayList<Content>();
					updataListData();

					isSearchState = true;
					cantactViewHanlder.chargeSearchState(true);
				}
				return false;
			}
		});
		findViewById(R.id.llMenuLeft).setVisibility(View.VISIBLE);
	}

	private void initData() {
		List<JSONObject> list = null;
		if (selectHanlder != null) {
			list = selectHanlder.getSelectData("userid");
		}
		updataSelectImageData(list);
		updataSelectCantactNum();
	}

	private void updataSelectCantactNum() {
		int size = 0;
		if (selectHanlder != null) {
			size = selectHanlder.getSize();
		}
		// Label is the complete text followed by the count in parentheses, e.g. 3 picked gives
		// "(3)".
		btn_complete.setText(getString(R.string.complete) + "("
				+ size + ")");
	}

	private void clearSearch() {
		cantactViewHanlder.chargeSearchState(false);
		findViewById(R.id.tv_noData).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		et_search.setText("");
		isSearchState = false;
		// With isSearchState now false, setData rebuilds the full sorted list, provided a response
		// has arrived.
		setData();
	}

	private void onSearch() {

		cantactViewHanlder.hideKeyboard(et_search);
		searchData();

		// The no-data label shows only when the query is non-empty and nothing matched; an empty
		// query returns early from searchData and keeps the list visible.
		if ((null == showData || showData.size() == 0)
				&& et_search.length() != 0) {
			findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);

		} else {
			findViewById(R.id.tv_noData).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}

	}

	private void searchData() {
		if (et_search.length() == 0) {
			ToastHelper.show(QunMemberSelectActivity.this, R.string.search_input_empty);
			return;
		}

		// Filters sourseData by username, sorts the matches by pinyin and wraps them as list rows.
		List<JSONObject> list = SortListViewUtil.searchList(et_search.getText()
				.toString(), sourseData, "username");
		SortListViewUtil.sortListForPingYin(list, "username");

		showData = SortListViewUtil.toListContent(list, "username");

		updataListData();

	}

	private void sendRequset(boolean ischange) {

		// Group detail request with the show-cache-and-network cache type and no loading
		// indicator; the reply arrives in onSucceed.
		EBusinessType.GroupDetail.createModel(this).batching()

		.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)

		.putReqParam("type", type)

		.putReqParam("groupid", groupId)

		.setisShowLoading(false)

		.requestData();

	}

	private void setData() {
		if (null == arrayData)
			return;
		sourseData = SortListViewUtil.toJSONArrayList(arrayData); 

		// The select handler is built only from the first member list and then reused, so
		// selections are kept across later calls.
		if (selectHanlder == null) {
			selectHanlder = new SelectHanlder(sourseData);

			selectHanlder.setBanSelectIds(banSelectIds);
		}

		// In search mode the current query is re-run against the new data instead of showing
		// everything.
		if (isSearchState) {
			onSearch();
		} else {
			// Sorting a copy leaves sourseData in response order.
			List<JSONObject> showList = new ArrayList<JSONObject>(sourseData);
			List<JSONObject> sortSelectedDatas = SortListViewUtil
					.sortListForPingYin(showList, "username");
			List<Content> contentList = SortListViewUtil.toListContent(sortSelectedDatas,
					"username");
			showData=contentList;
			
		updataListData();
		}

		
		// Each call inflates a fresh letter overlay and binds the side bar to the main list.
		TextView dialog = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		cantactViewHanlder.setDialogText(dialog, getWindowManager());
		sb_sideBar.setTextView(dialog);
		sb_sideBar.setListView(lv_list);
		sb_sideBar.setVisibility(View.VISIBLE);

	}

	private void setTitle() {
		((TextView) findViewById(R.id.tvTitleCenter))
				.setText(getString(R.string.select_member_title));
	}

	/**
	 * Creates the adapter on first use; afterwards it pushes both showData and selectHanlder,
	 * because the handler only exists after the first response.
	 */
	final void updataListData() {
		if (adapter == null) {

			adapter = new CantactsSelectAdapter(QunMemberSelectActivity.this,
					showData, selectHanlder, true);

			lv_list.setAdapter(adapter);

		} else {
			adapter.setData(showData);
			adapter.setSelectHanlder(selectHanlder);
			adapter.notifyDataSetChanged();

		}
	}
	private void updataSelectImageData(List<JSONObject> json) {
		if (adapterSelectImages == null) {

			adapterSelectImages = new CantactSelectImageAdapter(QunMemberSelectActivity.this, json);

			hlv_list.setAdapter(adapterSelectImages);

		} else {
			adapterSelectImages.setData(json);
			adapterSelectImages.notifyDataSetChanged();

		}
	}

	private void updataSelectCantacts() {
		adapter.notifyDataSetChanged();
		List<JSONObject> list = null;
		if (selectHanlder != null) {
			list = selectHanlder.getSelectData("userid");
		}
		updataSelectImageData(list);

		// scroll to the last selected contact
		int size = selectHanlder.getSize();
		if (size > 0) {
			size--;
		}
		hlv_list.setSelection(size);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Both lists share this listener: tapping a chip in the strip toggles that picked id off
		// again.
		if (parent instanceof HorizontalListView) {

			if (position < selectHanlder.getSize()) {
				selectHanlder.chargeState(selectHanlder.getSelectId(position),
						selectHanlder.getSelectIcon(position));
				updataSelectCantacts();
			}

		} else {
			// Tapping a member row toggles it by its userid and iconimg, then refreshes the strip
			// and the count.
			if (position >= 0 && position < showData.size()) {
				selectHanlder.chargeState(showData.get(position)
						.getObject().optString("userid"), showData.get(position)
						.getObject().optString("iconimg"));

				updataSelectCantacts();
				updataSelectCantactNum();
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Same entry into search mode as the touch listener.
		case R.id.et_search:
			if (!isSearchState) {
				showData = new ArrayList<Content>();
				updataListData();
				isSearchState = true;
				cantactViewHanlder.chargeSearchState(true);
			}
			break;
		case R.id.ivGallery:

			// In search mode this only leaves search; otherwise it clears the result for the group
			// chat page and closes.
			if (isSearchState) {
				clearSearch();
			} else {
				PageRouter.paramsFor(PageDataKey.groupChat).put(//
						"xuanzheMemberList_ja",  null);
				finish();
			}
			break;
		case R.id.btn_complete:
			if (selectHanlder != null) {
				// Saves the selection before it is read for the group chat page.
				selectHanlder.saveRezult();
			}
			// Null is stored when no member list was ever loaded.
			PageRouter.paramsFor(PageDataKey.groupChat).put(//
					"xuanzheMemberList_ja", selectHanlder !=
			null ? selectHanlder.getSelectData("userid") : null);
		setResult(3);
			PageNavigator.goBack();
			break;
			
		case R.id.btn_search:
			et_search.setSelected(false);
			et_search.clearFocus();
			onSearch();
			break;
		case R.id.iv_clear_find:
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			break;

		default:
			break;
		}

	}

	@Override
	public void onSucceed(EBusinessType apiType, boolean fromCache,
			JSONObject rspData, Object extended) {
		super.onSucceed(apiType, fromCache, rspData, extended);
		// The member list is read from the memberlist key of the response.
		arrayData = rspData.optJSONArray("memberlist");
		
		if (null != arrayData) {

			JsonArrayHelper jsonArrayHelper = new JsonArrayHelper(
					arrayData);
			String userid = LocalBusiness.getUserId();
			// Removes the entry whose userid is the signed-in user's before setData reads
			// arrayData.
			for (int i = 0; i < arrayData.length(); i++) {
				if (arrayData.optJSONObject(i).optString("userid")
						.equals(userid)) {
					jsonArrayHelper.removeAt(i);
				}
			}
			
			setData();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In search mode back only leaves search and returns false; otherwise it clears the
			// result, finishes, and still passes the key to super.
			if (isSearchState) {
				cantactViewHanlder.hideKeyboard(et_search);
				clearSearch();
				return false;
			} else {
				PageRouter.paramsFor(PageDataKey.groupChat).put("xuanzheMemberList_ja",null);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}



}
