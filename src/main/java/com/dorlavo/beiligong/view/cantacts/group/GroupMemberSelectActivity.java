/*
 * Lets the user pick members from a group's member list, loaded by a group-detail request, and
 * then either hands the selection back or builds a new group from it. onCreate reads the page
 * parameters, wires the views and sends the request. onSucceed stores the "memberlist" array, and
 * setData turns it into a list sorted by the pinyin of "username", shown through
 * CantactsSelectAdapter. Taps on the member list or on the horizontal strip of picked avatars
 * toggle entries in one SelectHanlder, which the adapter shares and which drives the count on the
 * complete button. A new-message broadcast reloads the group detail while the activity lives.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.cantacts.CantactSelectImageAdapter;
import com.dorlavo.beiligong.view.cantacts.CantactsSelectAdapter;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.beiligong.view.widget.GroupImageLoad;
import com.dorlavo.beiligong.view.widget.HorizontalListView;
import com.dorlavo.beiligong.view.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public class GroupMemberSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Helper used here to hide the keyboard, switch the search layout and size the side-bar letter
	 * popup.
	 */
	private CantactViewHanlder cantactViewHanlder;

	/**
	 * Raw "memberlist" array from the last group-detail response; it is null until the first
	 * success, and setData does nothing while it is null.
	 */
	private JSONArray arrayData;

	/**
	 * arrayData converted to a list; it is the source for both the full list and search filtering.
	 */
	private List<JSONObject> sourseData;

	private CantactsSelectAdapter adapter;

	/**
	 * Rows the member list shows now, either every member or the search hits; onItemClick looks
	 * rows up here by position.
	 */
	private List<Content> showData;

	/**
	 * Set by tapping the search box; it changes what back does and makes setData re-run the search
	 * instead of showing every member.
	 */
	private boolean isSearchState = false;

	private SideBar sb_sideBar;// 右侧的字母导航

	/** 搜索按钮 */
	private Button btn_search;

	/** 成员列表 */
	private ListView lv_list;

	private HorizontalListView hlv_list;

	private CantactSelectImageAdapter adapterSelectImages;

	private Button btn_complete;

	/**
	 * Sent as "type" in the group-detail request; onCreate overwrites it from page data.
	 */
	private int type = 1;

	private String groupId;

	private String groupName;

	private EditText et_search;

	private ImageView iv_clear_find;

	private BroadcastReceiver receiver;

	/*** 以下参数为创建群组时用的 */
	// 用于屏蔽的ids
	public List<String> banSelectIds;

	/**
	 * Value 1 adds every banned id to the create-group id list, value 2 adds all but the current
	 * user's id, and any other value adds none.
	 */
	public int useBanSelectIds;

	// 选中处理方式
	private int xuanChuLiFangShi;

	/**
	 * Created once, on the first data load, and kept across reloads and searches so picks survive;
	 * it is null before that, hence the null checks.
	 */
	private SelectHanlder selectHanlder;

	/**
	 * 增加群组到缓存中
	 */
	private void addLocalGroup(JSONObject jsonObject, String groupName) {
		// Stores the new group locally with the server's "groupid", the given name and type 1; a
		// JSONException is only printed, so the stored object may lack fields.
		JSONObject parmGroupJson = new JSONObject();
		try {
			parmGroupJson.putOpt("groupid", jsonObject.optString("groupid"));
			parmGroupJson.putOpt("groupname", groupName);
			parmGroupJson.putOpt("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LocalBusiness.addTaolunzu(parmGroupJson);
	}

	/**
	 * isSearchState must be false before setData runs, or setData would run the search again
	 * instead of rebuilding the full list.
	 */
	private void clearSearch() {
		cantactViewHanlder.chargeSearchState(false);
		et_search.setText("");
		findViewById(R.id.tv_none).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		isSearchState = false;
		setData();
	}

	/**
	 * Appends to arrayids in place, after the picked ids, so the ids given as banSelectIds go into
	 * the request's idlist as well; duplicates are not checked.
	 */
	private void hanlderUseBanSelectId(JSONArray arrayids) {
		switch (useBanSelectIds) {
		case 1:// 保留当前用户
			for (String id : banSelectIds) {
				arrayids.put(id);
			}
			break;
		case 2:// 踢除当前用户
			for (String id : banSelectIds) {
				if (!id.equals(LocalBusiness.getUserId())) {
					arrayids.put(id);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs before any data arrives, so with selectHanlder still null the avatar adapter gets null
	 * and the button shows a count of 0.
	 */
	private void initData() {
		cantactViewHanlder.hideKeyboard(et_search);
		findViewById(R.id.ll_not_data).setVisibility(View.VISIBLE);
		updataSelectImageData(selectHanlder == null ? null : selectHanlder.getSelectData("userid"));
		updataSelectCantactNum();
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_member_list);
		// The activity is the listener for both lists and every button, so onClick and onItemClick
		// tell them apart by view id or by the parent's type.
		lv_list.setOnItemClickListener(this);
		hlv_list = (HorizontalListView) findViewById(R.id.hlv_list);
		hlv_list.setOnItemClickListener(this);
		sb_sideBar = (SideBar) findViewById(R.id.sb_sideBar);
		sb_sideBar.setVisibility(View.VISIBLE);

		btn_search = (Button) findViewById(R.id.btn_right);
		findViewById(R.id.btn_left).setOnClickListener(this);

		btn_complete = (Button) findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(this);

		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);

		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		// Tapping the box, not typing in it, is what enters search mode in onClick.
		et_search.setOnClickListener(this);
	}

	/**
	 * 搜索按钮的默认行为
	 */
	private void onSearch() {
		// The "none" text shows only when the box has text and nothing matched; with an empty box
		// searchData only shows a toast and the list stays visible.
		cantactViewHanlder.hideKeyboard(et_search);
		searchData();
		if ((showData == null || showData.size() == 0) && et_search.length() != 0) {
			findViewById(R.id.tv_none).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_none).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据输入框的信息查找符合的内容
	 */
	private void searchData() {
		// An empty box gives a toast and leaves showData unchanged.
		if (et_search.length() == 0) {
			ToastHelper.show(this, R.string.toast_input_search_content);
		} else {
			// Filters on "username", sorts the hits by pinyin and wraps them as Content rows, the
			// same steps setData uses for the full list.
			List<JSONObject> dataList = SortListViewUtil.searchList(et_search.getText().toString(), sourseData, "username");
			dataList = SortListViewUtil.sortListForPingYin(dataList, "username");
			showData = SortListViewUtil.toListContent(dataList, "username");
			updataListData();
		}
	}

	/**
	 * The group name joins the picked users' "username" values, and the id list is the picked ids
	 * plus ban ids chosen by useBanSelectIds. "type" is 2 when xuanChuLiFangShi is 1 and 1
	 * otherwise, so mode 4 sends 1. The name is also passed as the request's tag object.
	 */
	private void sendRequest2() {
		String groupName = selectHanlder.getSelectDataCreateGroupNames("userid", "username");
		JSONArray arrayids = new JSONArray(selectHanlder.getSelectIds());
		hanlderUseBanSelectId(arrayids);
		com.dorlavo.beiligong.business.EBusinessType.CreateGroup.createModel(this).batching()
				.putReqParam("type", xuanChuLiFangShi == 1 ? 2 : 1)
				.putReqParam("idlist", arrayids)// 成员列表
				.putReqParam("groupname", groupName).requestData(groupName);
	}

	/**
	 * isShowLoading is true for the first load in onCreate and false for reloads driven by the
	 * broadcast.
	 */
	final void sendRequset(boolean isShowLoading) {
		com.dorlavo.beiligong.business.EBusinessType.GroupDetail.createModel(this).batching().putReqParam("_@cacheType", CacheType.ShowCacheAndNet).putReqParam("type", type)
				.putReqParam("groupid", groupId).setisShowLoading(isShowLoading).requestData();
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		if (arrayData != null) {

			// Rebuilt on every response, but the SelectHanlder made from the first list is kept,
			// so picks survive a reload.
			sourseData = SortListViewUtil.toJSONArrayList(arrayData);
			if (selectHanlder == null) {
				selectHanlder = new SelectHanlder(sourseData);// 重新处理选中数据
				selectHanlder.setBanSelectIds(banSelectIds);
			}
			// In search mode a reload re-runs the current query instead of replacing the hits with
			// the full list.
			if (isSearchState) {
				onSearch();
			} else {
				List<JSONObject> filterDateList = new ArrayList<JSONObject>(sourseData);
				filterDateList = SortListViewUtil.sortListForPingYin(filterDateList, "username");
				showData = SortListViewUtil.toListContent(filterDateList, "username");
				updataListData();
			}
			// A new letter-popup TextView is inflated and bound to the side bar and list on every
			// load.
			TextView sideBarDialog = (TextView) LayoutInflater.from(this).inflate(R.layout.yunying_fenkuang, null);
			cantactViewHanlder.setDialogText(sideBarDialog, getWindowManager());
			sb_sideBar.setTextView(sideBarDialog);
			sb_sideBar.setListView(lv_list);
		}
	}

	/**
	 * 新消息广播监听器
	 */
	private void setNetFrientReceiver() {
		// Any new-message broadcast triggers a reload without the loading indicator; onDestroy
		// unregisters the receiver.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 重新获取群信息
				sendRequset(false);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, filter);
	}

	private void setTitle() {
		((TextView) findViewById(R.id.tv_title)).setText(groupName);
	}

	/**
	 * 更新数据
	 */
	private void updataListData() {
		// The adapter is built once with the shared SelectHanlder; later calls only swap the row
		// list.
		if (adapter == null) {
			adapter = new CantactsSelectAdapter(this, showData, selectHanlder, true);
			lv_list.setAdapter(adapter);
		} else {
			adapter.setData(showData);
			adapter.notifyDataSetChanged();
		}
	}

	private void updataSelectCantactNum() {
		int cantactNum = 0;
		if (selectHanlder != null) {
			cantactNum = selectHanlder.getSize();
		}
		// With 3 picked, the button reads the send string followed by "(3)".
		btn_complete.setText(getString(R.string.send) + "(" + cantactNum + ")");
	}

	/**
	 * Refreshes row check states and the avatar strip, then scrolls the strip to the last pick:
	 * with 4 picked it selects index 3, and with none it stays at 0.
	 */
	private void updataSelectCantacts() {
		adapter.notifyDataSetChanged();
		updataSelectImageData(selectHanlder == null ? null : selectHanlder.getSelectData("userid"));
		int num = selectHanlder.getSize();
		if (num > 0) {
			num--;
		}
		hlv_list.setSelection(num);
	}

	private void updataSelectImageData(List<JSONObject> objectList) {
		if (adapterSelectImages == null) {
			adapterSelectImages = new CantactSelectImageAdapter(this, objectList);
			hlv_list.setAdapter(adapterSelectImages);
		} else {
			adapterSelectImages.setData(objectList);
			adapterSelectImages.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// Back first leaves search mode; only a press outside search leaves the page.
			if (isSearchState) {
				clearSearch();
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_complete:
			// Mode 0 saves the picks and goes back twice, mode 4 always creates a group, and mode
			// 5 saves and just finishes. Any other mode creates a group only when at least 2
			// members are picked.
			if (selectHanlder != null && selectHanlder.getSize() > 0) {
				if (xuanChuLiFangShi == 0) {// 只返回结果数据
					selectHanlder.saveRezult();
					PageNavigator.goBack();
					PageNavigator.goBack();
					finish();
				} else if (xuanChuLiFangShi == 4) {
					sendRequest2();
				} else if (xuanChuLiFangShi == 5) {
					selectHanlder.saveRezult();
					finish();
				} else {// 其余的发起建群操作
					if (selectHanlder.getSize() > 1) {
						sendRequest2();
					} else {
						ToastHelper.show(this, R.string.select_more_num);
					}
				}
			} else {
				ToastHelper.show(this, R.string.select_at_least_one);
			}
			break;
		case R.id.btn_right:
			onSearch();
			break;
		case R.id.iv_clear_find:
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			break;
		case R.id.et_search:
			// The first tap empties the list until a search runs, then marks search mode.
			if (!isSearchState) {
				showData = new ArrayList<Content>();
				updataListData();
				isSearchState = true;// 进入搜索状态
				cantactViewHanlder.chargeSearchState(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_cantacts);
		cantactViewHanlder = new CantactViewHanlder(this);
		// 设置参数
		type = selfData.getInt("type");
		groupId = selfData.getString("groupId");
		groupName = selfData.getString("groupName");
		banSelectIds = selfData.getStringList("banSelectIds");
		useBanSelectIds = selfData.getInt("useBanSelectIds");
		xuanChuLiFangShi = selfData.getInt("xuanChuLiFangShi");

		// Views must exist before setTitle and initData touch them, and the request goes out after
		// the list is wired so its result has a place to show.
		initView();
		setTitle();
		initData();
		sendRequset(true);
		setNetFrientReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onErrorResult(com.dorlavo.beiligong.business.EBusinessType type, String errorCode, String errorMessage, Object object) {
		super.onErrorResult(type, errorCode, errorMessage, object);
		if (errorCode.equals("304")) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		if (parent instanceof HorizontalListView) {
			// A tap on the avatar strip removes the pick at that position; positions past the
			// picked count are ignored.
			if (position < selectHanlder.getSize()) {
				selectHanlder.chargeState(selectHanlder.getSelectId(position), selectHanlder.getSelectIcon(position));
				updataSelectCantacts();
			}
		} else {
			// The tapped row toggles by its "userid" and "iconimg"; position refers to showData,
			// which may hold search hits rather than the full list.
			selectHanlder.chargeState(showData.get(position).getObject().optString("userid"), showData.get(position).getObject().optString("iconimg"));
			updataSelectCantacts();
			updataSelectCantactNum();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// In search mode the back key only leaves search and reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState) {
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSucceed(com.dorlavo.beiligong.business.EBusinessType type, boolean isFromCache, JSONObject jsonObject, Object object) {
		super.onSucceed(type, isFromCache, jsonObject, object);
		// For CreateGroup, setGroupRezult handles both the failure toast and the chat page; only
		// on response 1 are three pages popped, this activity finished and group images forced to
		// reload. Any other type is treated as group detail.
		if (com.dorlavo.beiligong.business.EBusinessType.CreateGroup == type) {
			setGroupRezult(jsonObject);
			if (jsonObject.optInt("response") != 1) {
				return;
			}
			PageNavigator.goBack();
			PageNavigator.goBack();
			PageNavigator.goBack();
			finish();
			GroupImageLoad.forceRefresh();
		} else {
			// 内容填充
			arrayData = jsonObject.optJSONArray("memberlist");
			setData();
		}
	}

	/** 处理创建结果 */
	public void setGroupRezult(JSONObject jsonObject) {
		// On response 1 it opens the group chat with an item whose "groupid" and "imid" both take
		// the returned "groupid", whose icon is the current user's picture and whose name joins
		// the picked usernames, then stores the group locally; otherwise it shows "failmsg".
		int response = jsonObject.optInt("response");
		if (response != 1) {
			ToastHelper.show(this, jsonObject.optString("failmsg"));
		} else {
			String returnGroupImId = jsonObject.optString("groupid");
			String finalGroupName = selectHanlder.getSelectDataCreateGroupNames("userid", "username");
			JSONObject popParmJObject = new JSONObject();
			try {
				popParmJObject.put("groupid", returnGroupImId);
				popParmJObject.put("groupiconurl", LocalBusiness.getUserPic(this));
				popParmJObject.put("groupname", finalGroupName);
				popParmJObject.put("imid", returnGroupImId);
				popParmJObject.put("type", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Params are filled before toPage so the chat page finds them when it opens.
			PageParams params = PageRouter.paramsFor(PageDataKey.groupChat);
			params.put("myGroupItem_jo", popParmJObject);
			params.put("isFromCreat_b", true);
			PageNavigator.toPage(PageDataKey.groupChat);
			addLocalGroup(jsonObject, finalGroupName);
		}
	}
}
