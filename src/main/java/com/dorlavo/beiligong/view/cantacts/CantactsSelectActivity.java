/*
 * Contact picker screen that loads a friends list, sorts it by the pinyin of each username and
 * shows it in a list with a side letter index and a horizontal strip of the contacts picked so
 * far. The current page key from PageNavigator decides whether the list header is shown, whether
 * the strip is visible, how a tapped position is offset, and whether a tap toggles selection or
 * opens a send-confirmation dialog. On complete, the mode value read in onCreate chooses between
 * handing the selection back through PageParams, opening a one-to-one chat, or requesting group
 * creation. A successful group result is stored locally and opens a group chat. Search state swaps
 * the full list for a filtered one and is left through the clear button, cancel or the back key.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.ImUpload;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.im.resend.ResendChatHelper.ChatType;
import com.dorlavo.beiligong.utils.SortListViewUtil;
import com.dorlavo.beiligong.utils.SureDialogUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.beiligong.MyDialog;
import com.dorlavo.beiligong.view.cantacts.entity.Content;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;
import com.dorlavo.beiligong.view.cantacts.group.QunDetailActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.CantactViewHanlder;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.SelectHanlder;
import com.dorlavo.beiligong.view.huihua.ChatActivity;
import com.dorlavo.beiligong.view.widget.HorizontalListView;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheType;
import unnamed.PageRouter;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.ToastHelper;

public class CantactsSelectActivity extends BaseActivity implements
		OnItemClickListener
{
	private SureDialogUtil SureDialogUtil;
	/**
	 * Mode read from page data in onCreate: 0 hands the selection back, 3 opens a chat or creates
	 * a group, 4 always creates a group, and other values depend on src_type; it also picks the
	 * title and the group type sent by sendRequest2.
	 */
	private int xuanChuLiFangShi;

	/**
	 * Header inflated from cantacts_select_head; added outside chat pages, removed while searching
	 * and on the photo-group pages.
	 */
	private View topView;
	private LayoutInflater inflater;
	/**
	 * Last "friendslist" array from a non-group result; setData does nothing while it is null.
	 */
	private JSONArray arrayData;
	private ListView lv_list;
	private HorizontalListView hlv_list;
	private com.dorlavo.beiligong.view.widget.SideBar sb_sideBar;
	private EditText et_search;
	private Button btn_search, btn_complete;
	private ImageView iv_clear_find;
	/**
	 * Static, so it is shared by every instance, and each onCreate replaces it.
	 */
	private static MyDialog dialog;
	private CantactsSelectAdapter adapter;
	private CantactSelectImageAdapter adapterSelectImages;
	private CantactViewHanlder cantactViewHanlder;
	/**
	 * Rows bound to the list adapter, filtered during search; tapped positions index into this
	 * list.
	 */
	private List<Content> showData;
	/**
	 * Full converted friends list that searches filter from.
	 */
	private List<JSONObject> sourseData;
	/**
	 * Created on the first setData and null until data arrives, which is why many methods check it
	 * for null first.
	 */
	private SelectHanlder selectHanlder;
	/**
	 * Used by hanlderUseBanSelectId according to useBanSelectIds, and passed to the view handler
	 * and the SelectHanlder.
	 */
	private List<String> banSelectIds;
	public int useBanSelectIds;
	private EditText et_share_news_content;

	/**
	 * True from the first tap on the search field until clearSearch; it controls the header, the
	 * tap offset and the back key.
	 */
	private boolean isSearchState = false;
	public ResendChatHelper iResendChatManage;
	/**
	 * Static list reset to null on cancel and in onStop; isContain accepts null.
	 */
	public static ArrayList<String> alreadySelect = new ArrayList<String>();
	String chatType = "";
	String news_id;
	String news_title;
	String news_url;
	/**
	 * Set from the last tapped row; sendMessage_Im parses it with Integer.valueOf, so it must hold
	 * a numeric id.
	 */
	String friendId;
	private View shareView;
	private String friendName;

	/**
	 * Builds a discussion-group record from the response's groupid with type 1 and stores it; a
	 * JSONException is only printed and the record is still stored.
	 */
	private void addLocalGroup(JSONObject JOjbect, String groupName) {
		JSONObject temp = new JSONObject();
		try {
			temp.putOpt("groupid", JOjbect.optString("groupid"));
			temp.putOpt("groupname", groupName);
			temp.putOpt("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LocalBusiness.addTaolunzu(temp);
	}

	private void clearSearch() {
		// Photo-group pages never show the header; removeHeaderView on a list without it has no
		// effect.
		if (PageNavigator.getCurrentPageKey() != null
				&& (PageNavigator.getCurrentPageKey().equals(
						PageDataKey.notShareMyPhotos)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.createPhotoGroup)
				|| PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhotosGroup))) {
			lv_list.removeHeaderView(topView);
		} else if (isSearchState
				&& !ChatActivity.class.getName().equals(PageNavigator.getCurrentPageKey())
				&& !YYIMChatActivity.class.getName().equals(
						PageNavigator.getCurrentPageKey())) {
			lv_list.addHeaderView(topView);
		}

		cantactViewHanlder.chargeSearchState(false);
		findViewById(R.id.rl_no_search).setVisibility(View.GONE);
		lv_list.setVisibility(View.VISIBLE);
		et_search.setText("");
		// Must be false before setData, or setData would run the search again instead of showing
		// the full sorted list.
		isSearchState = false;
		setData();
	}

	/**
	 * Returns the current time in milliseconds since the epoch as a decimal string.
	 */
	final String getTime() {
		Date dt = new Date();
		return new StringBuilder(dt.getTime() + "").toString();
	}

	/**
	 * Mode 1 appends every banned id to the group's member list; mode 2 appends all except the
	 * current user's id; any other value leaves the list unchanged. Example: ban list [a, self] in
	 * mode 2 adds only a.
	 */
	private void hanlderUseBanSelectId(JSONArray userids) {
		switch (useBanSelectIds) {
		case 1:
			for (String id : banSelectIds) {
				userids.put(id);
			}
			break;
		case 2:
			for (String id : banSelectIds) {
				if (!id.equals(LocalBusiness.getUserId()))
					userids.put(id);
			}
			break;
		}

	}

	/**
	 * Runs in onCreate before any data, so the strip gets a null list and the complete button
	 * shows a count of 0.
	 */
	private void initData() {
		cantactViewHanlder.hideKeyboard(et_search);
		List<JSONObject> selectData = selectHanlder == null ? null
				: selectHanlder.getSelectData("userid");
		updataSelectImageData(selectData);
		updataSelectCantactNum();
	}

	private void initShareDialog() {
		dialog = new MyDialog(getContext(), inflater, iResendChatManage);
	}

	private void initView() {

		// inflater must be set here before initShareDialog, which passes it to MyDialog.
		inflater = getLayoutInflater();
		lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		hlv_list = (HorizontalListView) findViewById(R.id.list);
		hlv_list.setOnItemClickListener(this);
		sb_sideBar = (com.dorlavo.beiligong.view.widget.SideBar) findViewById(R.id.sideBar);
		btn_search = (Button) findViewById(R.id.btn_search_inside);
		findViewById(R.id.btn_cancel_select).setOnClickListener(this);
		btn_complete = (Button) findViewById(R.id.btn_complete_select);
		btn_complete.setOnClickListener(this);
		iv_clear_find = (ImageView) findViewById(R.id.iv_clear_find);
		iv_clear_find.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_inside);
		et_search.setOnClickListener(this);

		topView = LayoutInflater.from(this).inflate(
				R.layout.cantacts_select_head, null);
		// The view handler must exist before initView, because the header is handed to it here.
		cantactViewHanlder.setSelectTopView(topView);
		findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);

		// Chat pages start without the header, so their tap positions need no offset.
		if (PageNavigator.getCurrentPageKey().equals(ChatActivity.class.getName())
				|| PageNavigator.getCurrentPageKey().equals(
						YYIMChatActivity.class.getName())) {
		} else {
			lv_list.addHeaderView(topView);
		}

		// Share and send pages and the chat page hide the selection strip; everything else shows
		// it.
		if (PageNavigator.getCurrentPageKey() != null
				&& PageNavigator.getCurrentPageKey().equals(PageDataKey.zixunDetail)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.schoolPictureScan)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.favorite_photo_scan)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.imageAndTextAlbumActivity)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.bigImageScanActivity)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.PostionDetilActivity)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.CheckBigImgeActivity)
				|| PageNavigator.getCurrentPageKey().equals(
						ChatActivity.class.getName())

		) {
			findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
		} else {
			findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
		}

		// Photo-group pages never keep the header.
		if (PageNavigator.getCurrentPageKey() != null
				&& (PageNavigator.getCurrentPageKey().equals(
						PageDataKey.notShareMyPhotos)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.createPhotoGroup)
				|| PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhotosGroup))) {
			lv_list.removeHeaderView(topView);
		}

	}

	/**
	 * Linear scan with equals; a null list or no match returns false.
	 */
	private boolean isContain(String id) {
		if (alreadySelect != null) {
			for (int i = 0; i < alreadySelect.size(); i++) {
				if (alreadySelect.get(i).equals(id)) {
					return true;
				}
			}
		}

		return false;
	}

	private void onSearch() {
		cantactViewHanlder.hideKeyboard(et_search);
		searchData();
		// The "no result" view shows only for a non-empty query with no match; an empty query
		// keeps the list visible, since searchData only shows a toast.
		if ((showData == null || showData.size() == 0) && et_search.length() != 0) {
			findViewById(R.id.rl_no_search).setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_no_search).setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 搜索联系人
	 */
	private void searchData() {
		// An empty query shows a toast and leaves showData untouched.
		if (et_search.length() == 0) {
			ToastHelper
					.show(this, R.string.CANTACTS_SEARCH_NULL_REMIND_TOAST);
		} else {
			// Filters the full list by username, sorts the matches by pinyin, wraps them as
			// Content and rebinds the adapter.
			List<JSONObject> sBase = SortListViewUtil.searchList(et_search
					.getText().toString(), sourseData,
					"username");
			SortListViewUtil.sortListForPingYin(sBase,
					"username");
			showData = SortListViewUtil.toListContent(sBase,
					"username");
			updataListData();
		}
	}

	/**
	 * Builds an outgoing text entity for friendId, storing imagSrc as the chat time and toName as
	 * the content, writes it to the talk store and returns it.
	 */
	final ChatEntity send(String imagSrc, String toName) {
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setFromId(friendId);
		chatEntity.setChatTime(imagSrc);
		chatEntity.setComeMsg(false);
		chatEntity.setImag(false);
		chatEntity.setContent(toName);
		Facade4db.writeTalk(0, chatEntity);
		return chatEntity;
	}

	private void sendFriendOrClass() {

		// Requests the friend-and-classmate list with show-cache-and-network mode; onSucceed
		// handles cached and network results alike.
		EBusinessType.MyFriendandClassmateList.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.batching().requestData();

	}

	private void sendRequest2() {
		// Group name is built from the selected usernames; the member list is the selected ids
		// plus any banned ids allowed by the mode.
		String groupName = selectHanlder
				.getSelectDataCreateGroupNames("userid",
						"username");
		JSONArray userids = new JSONArray(selectHanlder.getSelectIds());
		hanlderUseBanSelectId(userids);
		// Sends type 2 when the mode is 1 and 1 otherwise; groupName is passed as the user tag so
		// onSucceed can give it to setGroupRezult.
		EBusinessType.CreateGroup
				.createModel(this)
				.batching()
				.putReqParam("type",
						xuanChuLiFangShi == 1 ? 2
								: 1)
				.putReqParam("idlist", userids).putReqParam("groupname",
						groupName).requestData(groupName);
	}

	private void sendRequset() {
		EBusinessType.GetFriendsList.createModel(this)
				.putReqParam("_@cacheType", CacheType.ShowCacheAndNet)
				.batching().requestData();
	}

	/**
	 * 生成图片消息并写入本地聊天记录
	 */
	final ChatEntity send_Imag(String imagSrc, Bitmap toName, String friendId) {

		// Builds an outgoing image entity with the bitmap, stamped by getTime, for the given
		// friendId (which shadows the field), and writes it to the talk store.
		ChatEntity chatEntity = new ChatEntity();
		chatEntity.setFromId(friendId);
		chatEntity.setChatTime(getTime().toString());
		chatEntity.setComeMsg(false);
		chatEntity.setImag(true);
		chatEntity.setSendBitmap(toName);
		Facade4db.writeTalk(0, chatEntity);
		return chatEntity;
	}

	private void setData() {
		if (arrayData != null) {
			sourseData = SortListViewUtil.toJSONArrayList(arrayData);
			// The handler is built only once, so later refreshes, such as a network result after a
			// cached one, keep the first handler and its selections.
			if (selectHanlder == null) {
				selectHanlder = new SelectHanlder(sourseData);
				selectHanlder.setBanSelectIds(banSelectIds);
			}
			// In search state the new data is searched again; otherwise a copy is sorted so
			// sourseData keeps its order.
			if (isSearchState) {
				onSearch();
			} else {
				List<JSONObject> copyData = new ArrayList<JSONObject>(
						sourseData);
				copyData = SortListViewUtil.sortListForPingYin(copyData,
						"username");
				showData = SortListViewUtil.toListContent(copyData,
						"username");
				updataListData();
			}

			// Re-inflates the letter popup on each load and binds the side bar to the list.
			TextView tvDialog = (TextView) LayoutInflater.from(this).inflate(
					R.layout.dialog_first_word, null);
			cantactViewHanlder.setDialogText(tvDialog, getWindowManager());
			sb_sideBar.setTextView(tvDialog);
			sb_sideBar.setListView(lv_list);
			sb_sideBar.setVisibility(View.VISIBLE);
		}

	}

	private void setTitle() {

		TextView tv_title = (TextView) findViewById(R.id.tv_topTitle_name);
		tv_title.setText(getString(R.string.CREATE_GROUP_CHAT_TITLE));
		// Default title is the group-chat one; mode 3 switches to the other title.
		if (xuanChuLiFangShi == 3) {
			tv_title.setText(getString(R.string.CREATE_GROUP_TAP_TITLE));
		}
	}

	private void updataListData() {
		// The adapter is created once, with its last flag false for share and send pages and the
		// chat page and true elsewhere; later calls swap in the data and handler. onCreate calls
		// this while showData is still null.
		if (adapter == null) {

			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.zixunDetail)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.schoolPictureScan)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.favorite_photo_scan)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.imageAndTextAlbumActivity)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.bigImageScanActivity)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.PostionDetilActivity)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.CheckBigImgeActivity)
					|| PageNavigator.getCurrentPageKey().equals(
							ChatActivity.class.getName())) {

				adapter = new CantactsSelectAdapter(this, showData,
						selectHanlder, false);
			} else {
				adapter = new CantactsSelectAdapter(this, showData,
						selectHanlder, true);
			}
			lv_list.setAdapter(adapter);
		} else {
			adapter.setData(showData);
			adapter.setSelectHanlder(selectHanlder);
			adapter.notifyDataSetChanged();
		}
	}

	private void updataSelectCantactNum() {
		int num = selectHanlder == null ? 0 : selectHanlder.getSize();
		// Label followed by the count, e.g. three selected gives "...(3)".
		btn_complete.setText(getString(R.string.CANTACTS_SELECT_COMPLETE_NEW)
				+ "(" + num + ")");
	}

	private void updataSelectCantacts() {

		// The adapter is created in onCreate, so it exists here; this refreshes the check marks
		// and then the strip.
		adapter.notifyDataSetChanged();
		updataSelectImageData(selectHanlder == null ? null : selectHanlder
				.getSelectData("userid"));

		if (selectHanlder != null) {
			// Scrolls the strip to the last selected item: with 3 selected it selects index 2;
			// with none it stays at 0.
			int size = selectHanlder.getSize();
			if (size > 0) {
				size--;
			}
			hlv_list.setSelection(size);
		}

	}

	private void updataSelectImageData(List<JSONObject> list) {
		// The first call creates the adapter even when the list is null; later calls only replace
		// the data.
		if (adapterSelectImages == null) {
			adapterSelectImages = new CantactSelectImageAdapter(this, list);
			hlv_list.setAdapter(adapterSelectImages);
		} else {
			adapterSelectImages.setData(list);
			adapterSelectImages.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		List<JSONObject> selectData;
		// The base class handles common clicks before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_print_bar:
			Log.i("tester", "开始发送图片给好友");
			// 返回界面
			PageNavigator.goBack();
			break;

		case R.id.et_inside:
			// The first tap on the search field enters search: an empty list is shown and the
			// header is removed.
			if (!isSearchState) {
				showData = new ArrayList<Content>();
				updataListData();
				isSearchState = true;
				lv_list.removeHeaderView(topView);
				cantactViewHanlder.chargeSearchState(true);
			}
			break;

		case R.id.btn_search_inside:
			onSearch();
			break;
		// 清空搜索框
		case R.id.iv_clear_find:
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			break;
		case R.id.btn_cancel_select:
			// Clears the shared static list; in search state cancel only leaves the search,
			// otherwise it goes back.
			alreadySelect = null;
			if (isSearchState) {
				clearSearch();
			} else {
				PageNavigator.goBack();
			}
			break;
		case R.id.btn_complete_select:
			// Does nothing before data has loaded; a toast is shown when nothing is selected.
			if (selectHanlder != null) {
				if (selectHanlder.getSize() > 0) {

					if (xuanChuLiFangShi == 0) {
						selectHanlder.saveRezult();
						// Photo-group pages get the selected contacts under srcSelectContact_ja;
						// from myPhotosGroup it moves forward to createPhotoGroup, and from
						// createPhotoGroup it goes back.
						if (PageNavigator.getCurrentPageKey().equals(
								PageDataKey.myPhotosGroup)
								|| PageNavigator.getCurrentPageKey().equals(
										PageDataKey.createPhotoGroup)) {
							PageParams paramsFor = PageRouter
									.paramsFor(PageDataKey.createPhotoGroup);

							List<JSONObject> list = null;

							selectData = selectHanlder.getSelectData("userid");

							paramsFor.put(
									"srcSelectContact_ja",
									selectHanlder == null ? list : selectData);

							if (PageNavigator.getCurrentPageKey().equals(
									PageDataKey.myPhotosGroup)) {
								PageNavigator
										.setCurrent(PageDataKey.createPhotoGroup);
								PageNavigator.start();

							} else {
								PageNavigator.goBack();
							}
							return;
						}

						// Other pages get the selection under selectMember_ja; the list is read
						// before clearSelect and the activity then finishes.
						PageParams paramsFor = PageRouter
								.paramsFor(PageDataKey.notShareMyPhotos);

						selectData = selectHanlder
								.getSelectData("userid");
						paramsFor.put("selectMember_ja", selectData);

						selectHanlder.clearSelect();
						finish();
					} else if (xuanChuLiFangShi == 3) {
						// 只选中一人时发起聊天，否则创建群聊
						if (selectHanlder.getSize() == 1) {
							PageParams params = PageRouter
									.paramsFor(PageDataKey.chat);
							List<JSONObject> selectData1 = selectHanlder
									.getSelectData("userid");
							JSONObject jj = selectData1.get(0);

							params.put(
									"src_FriendId_s",
									jj.optString("userid"));
							params.put(
									"src_FriendImId_s",
									jj.optString("imid"));
							params.put(
									"src_FriendName_s",
									jj.optString("username"));
							params.put(
									"src_FriendIcon_s",
									jj.optString("iconimg"));
							params.put(
									"src_FriendImId_s",
									jj.optString("imid"));
							PageNavigator.setCurrent(PageDataKey.chat);

							PageNavigator.start();
							return;
						} else {
							sendRequest2();
						}

					} else if (xuanChuLiFangShi == 4) {
						sendRequest2();
					} else {
						// For other modes, src_type 1 always creates a group; otherwise at least
						// two members are needed, or a toast is shown.
						int type = selfData.getInt("src_type");
						if (type == 1) {
							sendRequest2();
						} else {
							if (selectHanlder.getSize() > 1) {
								sendRequest2();
							} else {
								ToastHelper.show(this,
										R.string.add_group_require);
							}
						}

					}
				} else {
					ToastHelper
							.show(this, R.string.CANTACTS_SELECT_REMIND);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cantacts_select_activity);

		cantactViewHanlder = new CantactViewHanlder(this);
		// Mode and ban settings are read first because the view handler and later calls depend on
		// them.
		xuanChuLiFangShi = selfData.getInt("xuanChuLiFangShi");
		banSelectIds = selfData
				.getStringList("banSelectIds");
		useBanSelectIds = selfData.getInt("useBanSelectIds");
		cantactViewHanlder.setSelectRezultHandle(xuanChuLiFangShi);
		cantactViewHanlder.setBanSelectIds(banSelectIds);
		cantactViewHanlder.setUseBanSelectIds(useBanSelectIds);

		iResendChatManage = new ResendChatHelper(ChatType.friend);

		// initView must run before initData, which uses et_search, the strip and the complete
		// button.
		initView();
		initShareDialog();
		setTitle();
		// 添加横的listview
		initData();
		updataListData();

	}

	@Override
	public void onErrorResult(EBusinessType businessType, String errorCode,
			String errorMsg, Object userTag) {
		super.onErrorResult(businessType, errorCode, errorMsg, userTag);
		if (errorCode.equals("304")) {
		}
	}

	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int clickedPosition,
			long id) {
		int position;
		// Photo and chat pages have no header, so the tap position is used as is; other pages
		// subtract one for the header row.
		if (PageNavigator.getCurrentPageKey() != null
				&& (PageNavigator.getCurrentPageKey().equals(
						PageDataKey.notShareMyPhotos)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.createPhotoGroup)
				|| PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhotosGroup)
				|| PageNavigator.getCurrentPageKey().equals(
						ChatActivity.class.getName()))
				|| PageNavigator.getCurrentPageKey().equals(
						YYIMChatActivity.class.getName())) {

			position = clickedPosition;
		} else {
			position = clickedPosition - 1;// 跳过列表头部
		}

		// A tap on the strip indexes the selected items, calls chargeState with that item's id and
		// icon, as a list tap does, and refreshes.
		if (parent instanceof HorizontalListView && selectHanlder != null) {
			// 横listview
			if (clickedPosition < selectHanlder.getSize()) {
				String selectId = selectHanlder.getSelectId(clickedPosition);
				String selectIcon = selectHanlder.getSelectIcon(clickedPosition);
				selectHanlder.chargeState(selectId, selectIcon);
				updataSelectCantacts();
			}
		} else {

			// The header offset applies only outside search, since search removes the header.
			// Example: with the header, tapping row 1 picks showData index 0.
			if (!isSearchState && position != clickedPosition) {
				clickedPosition = position;
			}

			// Taps outside the data, such as the header at -1, are ignored.
			if (showData != null && (clickedPosition < 0
					|| clickedPosition >= showData.size())) {
				return;
			}

			// Records the tapped contact and toggles its selection before any dialog is shown.
			if (showData != null) {
				JSONObject jo = showData.get(clickedPosition).getObject();
				friendId = jo.optString("userid");
				friendName = jo.optString("username");
				if (selectHanlder != null) {
					String jokey = jo.optString("userid");
					String jovalue = jo.optString("iconimg");
					selectHanlder.chargeState(jokey, jovalue);
				}

			}

			// Share pages ask for confirmation to send instead of refreshing the selection
			// display.
			if (PageNavigator.getCurrentPageKey().equals(PageDataKey.zixunDetail)
					|| PageNavigator.getCurrentPageKey().equals(
							PageDataKey.PostionDetilActivity)
					|| PageNavigator.getCurrentPageKey().equals(
							ChatActivity.class.getName())
					|| PageNavigator.getCurrentPageKey().equals(
							PostDetail.class.getName())
					|| PageNavigator.getCurrentPageKey().equals(
							QunDetailActivity.class.getName())
					|| PageNavigator.getCurrentPageKey().equals(
							YYIMChatActivity.class.getName())) {

				// On chat pages friendName and news_title swap values, so the dialog shows the
				// former news_title and news_title now holds the tapped name.
				if (PageNavigator.getCurrentPageKey().equals(
						ChatActivity.class.getName())
						|| PageNavigator.getCurrentPageKey().equals(
								YYIMChatActivity.class.getName())) {
					String temp = friendName;
					friendName = news_title;
					news_title = temp;

				}

				new AlertDialog.Builder(this)
						.setMessage("是否发送给" + friendName)
						.setPositiveButton("确定",
								new CantactsSelectActivitySendShareConfirmListener(this))
						.setNegativeButton("取消",
								new CantactsSelectActivitySendShareCancelListener(this))
						.create().show();
			} else {

				if (selfData != null
						&& (selfData.getString("pagefrom").equals(
								PageDataKey.imageAndTextAlbumActivity)
						|| selfData
								.getString("pagefrom")
								.equals(PageDataKey.bigImageScanActivity)
						|| selfData.getString("pagefrom").equals(
								PageDataKey.CheckBigImgeActivity))) {

					// Image pages decode the bitmap bytes passed in the page data and ask for
					// confirmation to send the image.
					byte[] bis = selfData.getByteArray("bitmap");
					Bitmap path = BitmapFactory.decodeByteArray(bis, 0,
							bis.length);
					new AlertDialog.Builder(this)
							.setMessage("是否发送给" + friendName)
							.setPositiveButton("确定",
									new CantactsSelectActivitySendImageConfirmListener(this, path))
							.setNegativeButton("取消",
									new CantactsSelectActivitySendImageCancelListener(this))
							.create().show();
				}

				if (PageNavigator.getCurrentPageKey().equals(
						PageDataKey.schoolPictureScan)
						|| PageNavigator.getCurrentPageKey().equals(
								PageDataKey.favorite_photo_scan)) {
					// Scan pages take the bitmap from want_to_send_resource_s and confirm sending
					// it to the tapped userid; return skips the selection refresh.
					if (showData != null && selfData != null) {
						JSONObject jo = showData.get(clickedPosition).getObject();
						String userid = jo.optString("userid");
						Bitmap needSendImage = (Bitmap) selfData
								.get("want_to_send_resource_s");

						if (needSendImage != null) {
							new AlertDialog.Builder(this)
									.setMessage("是否发送给" + friendName)
									.setPositiveButton("确定",
											new CantactsSelectActivitySendScanImageConfirmListener(
													this, needSendImage, userid))
									.setNegativeButton("取消",
											new CantactsSelectActivitySendScanImageCancelListener(this))
									.create().show();
							return;
						}
					}
				}

				// Every other case refreshes the strip and the count.
				updataSelectCantacts();
				updataSelectCantactNum();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back in search state only leaves the search; super is not called, so the activity stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSearchState) {
			cantactViewHanlder.hideKeyboard(et_search);
			clearSearch();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	// 分享信息到好友上
	@Override
	protected void onResume() {
		super.onResume();
		// Share fields are reloaded on each resume, and each resume also requests the list again,
		// so setData runs again.
		news_id = selfData.getString("newsId_s");
		news_title = selfData.getString("newsTitle_s");
		news_url = selfData.getString("newsUrl_s");
		chatType = selfData.getString("chatType");
		cantactViewHanlder.setDialogData(news_title, news_url, news_id);
		if (PageNavigator.getCurrentPageKey() != null
				&& (PageNavigator.getCurrentPageKey().equals(
						PageDataKey.notShareMyPhotos)
				|| PageNavigator.getCurrentPageKey().equals(
						PageDataKey.createPhotoGroup)
				|| PageNavigator.getCurrentPageKey().equals(PageDataKey.myPhotosGroup))) {
			// Photo pages load friends and classmates; all others load the friends list.
			sendFriendOrClass();
		} else {
			sendRequset();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the shared static selection whenever the screen stops.
		alreadySelect = null;
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isCache,
			JSONObject result, Object usertag) {
		super.onSucceed(businessType, isCache, result, usertag);

		// The user tag carries the group name; the activity finishes after setGroupRezult whatever
		// the response was.
		if (EBusinessType.CreateGroup == businessType) {
			setGroupRezult(result, (String) usertag);
			finish();
		} else {
			// Any other result is treated as a list; a missing array leaves arrayData null, so
			// setData does nothing.
			arrayData = result.optJSONArray("friendslist");
			setData();
		}
	}

	// 发送消息
	public void sendMessage_Im(ChatEntity chatEntity) {
		// Registers the entity with the resend helper before building the protocol message.
		iResendChatManage.inSendMessage_Im(chatEntity);
		Log.e("dev", "发送1047");

		ReqUpMsg.Builder msg = ReqUpMsg.newBuilder();

		Msg.Builder m = Msg.newBuilder();

		RichMsg.Builder rm = RichMsg.newBuilder();
		rm.setMsg(chatEntity.getContent());
		rm.setType(MsgType.Msg_Text);
		m.addMessages(rm.build());
		m.setIconimg(LocalBusiness.getUserPic(this));
		m.setUsername(LocalBusiness.getUserScreenName(this));
		msg.setMsg(m.build());
		// Throws NumberFormatException if friendId is not numeric.
		msg.setTouin(Integer.valueOf(friendId));
		ReqUpMsg obj = msg.build();
		// The entity id goes with the command; the toast is shown right away and does not wait for
		// delivery.
		ImConnect.getInstance().sendImInfo(Cmd.CMD_UPMSG, chatEntity.getId(),
				obj);
		Toast.makeText(this, "已发送", Toast.LENGTH_LONG).show();
	}

	// 发送图片
	public void sendMessage_PNG(final ChatEntity chatEntity,
			final String friendId) {
		// Registers the entity, then uploads its bitmap for the current user; the callback
		// receives the entity and the friend id.
		iResendChatManage.inSendMessage_PNG(chatEntity);
		ImUpload.uploadPNG(chatEntity.getSendBitmap(), LocalBusiness.getUserId(), 0,
				new CantactsSelectActivityPngUploadCallback(this, chatEntity, friendId));
	}

	// 发送图片的IM协议
	public void sendMessage_PNG_IM(ChatEntity chatEntity,
			String friendId) {
		iResendChatManage.inSendMessage_PNG_IM(chatEntity);
		Log.e("dev", "发送1087 图片IM");

		ReqUpMsg.Builder msg = ReqUpMsg.newBuilder();
		Msg.Builder m = Msg.newBuilder();
		RichMsg.Builder rm = RichMsg.newBuilder();
		// The message body is the entity's URL with the picture type, so the URL must be set
		// before this call.
		rm.setMsg(chatEntity.getUrl());
		rm.setType(MsgType.Msg_Pic);
		m.addMessages(rm.build());
		m.setIconimg(LocalBusiness.getUserPic(this));
		m.setUsername(LocalBusiness.getUserScreenName(this));
		msg.setMsg(m.build());
		msg.setTouin(Integer.valueOf(friendId));
		ReqUpMsg obj = msg.build();

		ImConnect.getInstance().sendImInfo(Cmd.CMD_UPMSG, chatEntity.getId(),
				obj);
		Toast.makeText(this, "已发送", Toast.LENGTH_LONG).show();

	}

	public void setGroupRezult(JSONObject JOjbect, String groupName) {
		int response = JOjbect.optInt("response");
		// A response of 1 means success; anything else shows failmsg.
		if (response != 1) {
			ToastHelper.show(this, JOjbect.optString("failmsg"));
		} else {
			JSONObject item = new JSONObject();
			try {
				// groupid is also stored as imid, and the icon is left empty.
				item.put("groupid", JOjbect.optString("groupid"));
				item.put("groupiconurl", "");
				item.put("groupname", groupName);
				item.put("imid", JOjbect.optString("groupid"));
				item.put("type", 1);

				// 添加到本地讨论组
				LocalBusiness.addTaolunzu(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Opens the group chat with groupyyid even if building the local record failed.
			Intent intent1 = new Intent(this, YYIMChatActivity.class);
			intent1.putExtra("EXTRA_CHAT_GROUP_ID",
					JOjbect.optString("groupyyid"));
			intent1.putExtra("EXTRA_CHAT_GROUP_TYPE",
					"groupchat");
			startActivity(intent1);

		}
	}
}
