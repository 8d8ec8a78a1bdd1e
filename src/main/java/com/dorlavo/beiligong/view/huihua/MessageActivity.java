/*
 * Shows two conversation lists: stored chat and notification records from Facade4db under a
 * system-notice header row, and the IM SDK's recent chats from YYIMChatManager. The NEW_MESSAGE
 * broadcast drives setData, which reloads counts, friends and chat records into
 * ImNotifyMessagAdapter. ChatReceiver drives updateChat, which reads recent chats, turns
 * 'bzygroupnotifiy' entries into stored notifications and passes the list through UpdateRunnable
 * and RecentChatHandler to the recent-chat adapter. Taps open single or group chat pages through
 * PageRouter parameters, and long presses offer deletion. Every receiver registered in init is
 * unregistered in onDestroy.
 */
package com.dorlavo.beiligong.view.huihua;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.EBusinessType;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.utils.DESUtil;
import com.dorlavo.beiligong.utils.TimeUtil;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.cantacts.viewhanlder.GroupImageUtil;
import com.dorlavo.beiligong.view.widget.GroupImageLoad;
import com.dorlavo.beiligong.yyimsdk.CustomDialog;
import com.dorlavo.beiligong.yyimsdk.RecentchatAdapter;
import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.dorlavo.jcom.interf.IOnFresh;
import com.dorlavo.jcom.view.CircleImageView;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.util.CommonConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.ImageHelper;
import unnamed.LogUtil;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;
import unnamed.StringUtil;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, IOnFresh {

	private ListView messageList; // 会话列表
	private RelativeLayout lay_center;
	protected ListView chatListView;
	/**
	 * Registered under seven actions in setNetFrientReceiver, and all of them lead to
	 * ChatReceiver.onReceive.
	 */
	private ChatReceiver yyIMReceiver = new ChatReceiver(this);
	/**
	 * The no-argument Handler binds to the thread that builds the activity, so messages sent from
	 * updateChatTask are handled on that thread.
	 */
	RecentChatHandler handler = new RecentChatHandler(this);

	/**
	 * Reloaded by setData; getFriendById scans it by imid.
	 */
	private JSONArray mFriendList; // 好友名单
	private JSONArray liaotianMessageList; // 聊天会话

	/**
	 * Group ids checked in onItemClick when a group row has no cached group; a matching id deletes
	 * that chat record.
	 */
	private ArrayList<String> dismissGp;

	private ImageView iv_left; // 标题栏左按钮
	private ImageView iv_right; // 标题栏右按钮
	private LinearLayout noticeLayout; // 系统通知部分
	private TextView tv_sys_mes_bubble; // 系统通知消息条数
	private BroadcastReceiver receiver;
	private BroadcastReceiver friendReceiver;
	private View headView;
	private GroupImageLoad imageLoad;

	private LinearLayout ll_yyim;

	// YYIMBussiness

	protected RecentchatAdapter recentChatAdapter;
	/** 最近会话信息 */
	List<YYRecentChat> recentChatList;
	/**
	 * Same value as the what code that UpdateRunnable sends and RecentChatHandler handles.
	 */
	private static final int UPDATE_LIST = 0;
	/**
	 * While true, updateChat runs updateRunnable on the calling thread instead of submitting it to
	 * the pool.
	 */
	private boolean firstUpdate = true;
	private RecentchatItemClickListener itemClickListener = new RecentchatItemClickListener(
			this);
	private RecentchatItemLongClickListener itemLongClickListener = new RecentchatItemLongClickListener(
			this);
	/**
	 * The runnable it runs only posts a message, so the adapter is still changed on the handler's
	 * thread.
	 */
	private ExecutorService updateChatTask = Executors.newFixedThreadPool(5);
	/** 网络是否可用 */
	volatile boolean isNetWorkAvaible = true;
	private ImNotifyMessagAdapter adapter;
	private MenuPopup mMenuPopup;
	/**
	 * Shared by both branches of updateChat; each run posts whatever recentChatList holds at that
	 * moment.
	 */
	private Runnable updateRunnable = new UpdateRunnable(this);

	/**
	 * Banner for lost network; ChatReceiver checks it for null before changing its visibility.
	 */
	View netWorkUnAvaible;
	/**
	 * Fallback that getFriendById returns when no friend has a matching imid.
	 */
	JSONObject vipInfo;
	
	/** 会话项中群信息的key **/
	String groupItemKey = "group";
	
	private TextView tv_title;

	/**
	 * initViews runs first so the views and adapters that setData and updateChat use exist before
	 * any receiver is registered.
	 */
	private void init() {
		initViews();
		setNetFrientReceiver();
		
		//消息列表刷新广播
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.errorWithTag("MessageActivity", "MessageFreshUI");
				GroupImageLoad.forceRefresh();
				
				setData();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		// friendReceiver listens for this same action, so one broadcast reloads the list and
		// updates the friend-request tip.
		intentFilter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(receiver, intentFilter);
		
		dismissGp = new ArrayList<String>();
	}

	/** 初始化控件 */
	private void initViews() {
		// Only the ll_yyim section is shown and lay_center is hidden.
		ll_yyim = (LinearLayout)findViewById(R.id.ll_yyim);
		lay_center = (RelativeLayout) findViewById(R.id.lay_center);
		ll_yyim.setVisibility(View.VISIBLE);
		lay_center.setVisibility(View.GONE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.Message));
		iv_left = (ImageView) findViewById(R.id.imgLeft);
		iv_left.setVisibility(View.GONE);
		iv_right = (ImageView) findViewById(R.id.imgRight);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.new_tianjia);
		iv_right.setOnClickListener(this);

		// The notice row is added as a list header, so each messageList position is one above its
		// adapter index; onItemClick and onItemLongClick subtract one.
		headView = LayoutInflater.from(this).inflate(R.layout.item_message_sys_notice, null);
		noticeLayout = (LinearLayout) headView.findViewById(R.id.rl_system_message);
		tv_sys_mes_bubble = (TextView) headView.findViewById(R.id.tv_sys_mes_bubble);
		noticeLayout.setOnClickListener(this);
		messageList = (ListView) findViewById(R.id.lv_friend_chat);
		messageList.setOnItemClickListener(this);
		messageList.setOnItemLongClickListener(this);
		messageList.addHeaderView(headView);
		messageList.setHeaderDividersEnabled(false);
		// The activity is passed twice: as the owner for friend and group lookups, and as the
		// Context for inflating rows.
		adapter = new ImNotifyMessagAdapter(this,this);
		messageList.setAdapter(adapter);
		
		mMenuPopup = new MenuPopup(this);
		recentChatAdapter = new RecentchatAdapter(this);
		chatListView = (ListView) this.findViewById(R.id.y_chat_list);
		chatListView.setAdapter(recentChatAdapter);
		chatListView.setOnItemClickListener(itemClickListener);
		chatListView.setOnItemLongClickListener(itemLongClickListener);

		// The first load runs updateRunnable on this thread; its message is handled once the main
		// thread is free again.
		updateChat();
	}


	/**
	 * Linear scan of mFriendList comparing each imid with chatToId, where the first match wins.
	 * With no list or no match, vipInfo is returned.
	 */
	final JSONObject getFriendById(String chatToId) {
		JSONObject friendItem = null;
		if (mFriendList != null) {
			for (int j = 0; j < mFriendList.length(); j++) {
				friendItem = mFriendList.optJSONObject(j);
				if (friendItem.optString("imid").equals(chatToId)) {
					return friendItem;
				}
			}
		}
		return vipInfo;
	}

	/** 删除会话记录的确认对话框 */
	final void removeChatHistoryDialog(final String chatGroupId, String chatName, String extraInfo) {
		// Only the positive button deletes, passing chatGroupId to deleteChatById. chatName only
		// fills the formatted message, and the negative button just closes the dialog.
		new CustomDialog.Builder(this).setTitle(R.string.delete)
				.setMessage(getResources().getString(R.string.deleteChatHistory_text, chatName))
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						YYIMChatManager.getInstance().deleteChatById(chatGroupId);
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * Type 0 searches the qun and shetuan lists together, and any other type searches taolun. It
	 * returns the first entry whose groupid equals groupId, or null for an empty id or no match.
	 */
	final JSONObject searchLocalCacheGroup(String groupId, int mGroupItemType) {
		if (TextUtils.isEmpty(groupId)) {
			return null;
		}
		
		JSONArray arr = null;
		if (mGroupItemType == 0) {
			// 群列表
			arr = LocalBusiness.getQun();
			
			// Shetuan groups are appended so that type 0 covers both kinds of group in one scan.
			JSONArray shetuanArr = LocalBusiness.getShetuan();
			for (int j = 0; j < shetuanArr.length(); j++) {
				final JSONObject shetuanItem = shetuanArr.optJSONObject(j);
				arr.put(shetuanItem);
			}
		} else {
			arr = LocalBusiness.getTaolun();
		}
		
		if (arr != null) {
			for (int j = 0; j < arr.length(); j++) {
				JSONObject item = arr.optJSONObject(j);
				if (!TextUtils.isEmpty(item.optString("groupid")) && item.optString("groupid").equals(groupId)) {
					return item;
				}
			}
		}
		return null;
	}

	/** 获取数据，并重新加载数据 */
	final void setData() {
		// Reloads only when some cached group list exists, or when both the user name and the
		// token are non-empty strings.
		if (LocalBusiness.qunList != null
				|| LocalBusiness.taolunList != null
				|| LocalBusiness.shetuanList != null
				|| (!"".equals(LocalBusiness.getUserName())
				&& !"".equals(LocalBusiness.getUserToken()))) {

			// allCount counts all notification records. The unread bubble is capped: 7 shows 7, 99
			// shows 99, 100 or more shows 99+, and 0 hides it.
			int allCount = Facade4db.getAllTongzhiMsgCount();
			if (allCount > 0 ) {
				int notSeenCount = Facade4db.getNewTongzhiMsgCount();
				if(notSeenCount > 0 ){
					if (notSeenCount >= 100) {
						tv_sys_mes_bubble.setText("99+");
					}else{
						tv_sys_mes_bubble.setText(notSeenCount + "");
					}
					tv_sys_mes_bubble.setVisibility(View.VISIBLE);
				}else{
					tv_sys_mes_bubble.setVisibility(View.GONE);
				}
				noticeLayout.setVisibility(View.GONE);
			}else{
				noticeLayout.setVisibility(View.GONE);
			}

				mFriendList = Facade4db.searchFriendList();

				// 会话
				liaotianMessageList = Facade4db.getLiaotianMsgList();
				// The empty placeholder replaces the list only when there are no notification
				// records and no chat records, for example allCount 0 with an empty
				// liaotianMessageList.
				if(allCount+liaotianMessageList.length()==0){
					messageList.setVisibility(View.GONE);
					findViewById(R.id.no_chat_layout).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.no_chat_layout).setVisibility(View.GONE);
					messageList.setVisibility(View.VISIBLE);
				}
				
				// The adapter holds this array itself, and getView writes cached group data into
				// its items.
				adapter.setData(liaotianMessageList);
				// Pending friend requests from getNewShenqingMsgCount also count here, so they
				// alone make messageList visible.
				if (Facade4db.getNewShenqingMsgCount() > 0||allCount>0||liaotianMessageList.length()>0) {
					this.setDefault(true);

				} else if (Facade4db.getNewShenqingMsgCount() == 0&&allCount==0
						&&liaotianMessageList.length()==0) {
					this.setDefault(false);
				}

				// MainActivity.instance is read from a static and checked for null, so the badge
				// refresh is skipped when it is not set.
				if(MainActivity.instance != null){
					MainActivity.instance.manageMsgNote();
				}
		}
	}

	private void setDefault(boolean visible) {
		if (visible) {
			messageList.setVisibility(View.VISIBLE);
		} else {
			messageList.setVisibility(View.GONE);
		}
	}

	/** 用广播获取新消息 */
	private void setNetFrientReceiver() {
		// The same NEW_MESSAGE action also drives the list receiver registered in init.
		friendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updataFrientTip();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorlavo.beiligong.im.NEW_MESSAGE");
		registerReceiver(friendReceiver, intentFilter);

		// The same receiver object is registered once per action, and each extra filter dispatches
		// to the same onReceive.
		registerReceiver(yyIMReceiver, new IntentFilter(
				"com.galnovex.sns.im.provider.recentChats"));
		registerReceiver(yyIMReceiver, new IntentFilter(
				"com.galnovex.sns.im.provider.chatgroup"));
		registerReceiver(yyIMReceiver, new IntentFilter(
				"com.galnovex.sns.im.provider.user"));
		registerReceiver(yyIMReceiver, new IntentFilter(
				"com.galnovex.sns.im.provider.Member.INSERT"));
		registerReceiver(yyIMReceiver, new IntentFilter(
				"com.galnovex.sns.im.provider.Member.DEL"));

		registerReceiver(yyIMReceiver, new IntentFilter(
				CommonConstants.NET_WORK_UNAVAILABLE));
		registerReceiver(yyIMReceiver, new IntentFilter(
				CommonConstants.NET_WORK_AVAILABLE));
	}

	/** 更新好友信息提醒 */
	final void updataFrientTip() {
		// contact_tip is found in the activity layout on each call and is shown only while friend
		// requests are pending.
		if (Facade4db.getNewShenqingMsgCount() == 0) {
			findViewById(R.id.contact_tip).setVisibility(View.GONE);
		} else {
			findViewById(R.id.contact_tip).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新最近会话列表
	 */
	final void updateChat() {
		// Each entry from 'bzygroupnotifiy' goes through yyMessageTrans, which deletes that chat
		// and reassigns recentChatList. The loop keeps walking the list it started with, so the
		// list posted afterwards is the one read after the last conversion.
		recentChatList = YYIMChatManager.getInstance().getRecentChat();
		for(final YYRecentChat chat : recentChatList){
			if ( chat.getFromId().equals("bzygroupnotifiy")){
				yyMessageTrans(chat.getMessage());
			}
		}
		
		// Either way the adapter changes only when RecentChatHandler handles the posted message.
		if (firstUpdate) {
			updateRunnable.run();
		} else {
			updateChatTask.submit(updateRunnable);
		}
	}
	
	private void yyMessageTrans(final String msg){
			// Parses msg as JSON and reads its 'extend' field as a second JSON object. A non-empty
			// action builds a group notice, and otherwise a Delete value of '0' builds a type-2
			// notice, both saved through Facade4db.addNotificationMsg. Any parse or missing-field
			// exception jumps to the catch, which skips the chat deletion and reload after it.
			try {
				final JSONObject jm = new JSONObject(msg);
				final String content = jm.getString("extend");
				JSONObject cjm1 = new JSONObject(content);
				final String dialogNotify = cjm1.optString("Delete");
				final String notifyType = cjm1.optString("action");
				final String c_type = cjm1.optString("type");
				
				if (!"".equals(notifyType)){
					// getString throws when a field is absent, so an action notice needs
					// groupyyid, groupid, sendid, sendicon, sendname and the outer content.
					final String groupYyId = cjm1.getString("groupyyid");
					final String groupId = cjm1.getString("groupid");
					final String sendId = cjm1.getString("sendid");
					final String sendIcon = cjm1.getString("sendicon");
					final String sendName = cjm1.getString("sendname");
					final String msgcontent = jm.getString("content");
					
					final JSONObject newUser = new JSONObject();
					newUser.put("fromId", sendId);
					newUser.put("time", "");
					newUser.put("msgid", "");
					newUser.put("type", "0");
					String sysMsg;
					// JSONObject.quote escapes each value, so the text stays valid JSON whatever
					// the fields contain. The two templates differ only in the notifyinfo type, 13
					// for action '1' and 15 otherwise.
					if ("1".equals(notifyType)){
						sysMsg= "{\"notifyinfo\":{\"reserve\":\"\",\"time\":\"\",\"type\":13}," +
								"\"personinfo\":{\"content\":"+JSONObject.quote(msgcontent)+",\"groupicon\":"+JSONObject.quote(sendIcon)+"," +
								"\"groupid\":"+JSONObject.quote(groupId)+",\"groupname\":"+JSONObject.quote(groupYyId)+",\"iconimg\":"+JSONObject.quote(sendIcon)+",\"isjieshou\":0," +
								"\"userid\":"+JSONObject.quote(sendId)+",\"username\":"+JSONObject.quote(sendName)+",\"verifyparams\":null}}";
					}else{
						sysMsg= "{\"notifyinfo\":{\"reserve\":\"\",\"time\":\"\",\"type\":15}," +
								"\"personinfo\":{\"content\":"+JSONObject.quote(msgcontent)+",\"groupicon\":"+JSONObject.quote(sendIcon)+"," +
								"\"groupid\":"+JSONObject.quote(groupId)+",\"groupname\":"+JSONObject.quote(groupYyId)+",\"iconimg\":"+JSONObject.quote(sendIcon)+",\"isjieshou\":0," +
								"\"userid\":"+JSONObject.quote(sendId)+",\"username\":"+JSONObject.quote(sendName)+",\"verifyparams\":null}}";
					}
					newUser.put("msg", sysMsg);
					// The record is built for any non-empty action but saved only when type is
					// '2'.
					if ("2".equals(c_type)){
						Facade4db.addNotificationMsg(newUser);	
					}
				}else if ("0".equals(dialogNotify)){
					final JSONObject newUser = new JSONObject();
					newUser.put("fromId", "");
					newUser.put("time", "");
					newUser.put("msgid", "");
					newUser.put("type", "1");
					String dialogMsg = "{\"notifyinfo\":{\"reserve\":\"\",\"time\":\"\",\"type\":2}," +
							"\"personinfo\":{\"content\":"+JSONObject.quote(jm.optString("content"))+",\"iconimg\":\"\",\"isjieshou\":0," +
							"\"userid\":\"\",\"username\":\"\"}}";
					newUser.put("msg", dialogMsg);
					Facade4db.addNotificationMsg(newUser);
				}
				//删除该聊天
				YYIMChatManager.getInstance().deleteChatById("bzygroupnotifiy");
				//重新获取聊天消息
				recentChatList = YYIMChatManager.getInstance().getRecentChat();
			}catch (Exception e) {
			}
	}

	/**
	 * 接收好友请求
	 * 
	 */
	public void NewFriends(View v) {
		PageNavigator.toPageKeepSelf(PageDataKey.newFriends);
	}

	@Override
	public void onClick(View v) {
		// The base class handles shared clicks first; here only iv_right leads to an action,
		// opening mMenuPopup.
		super.onClick(v);
		
		if (v == noticeLayout){
				
		}else if(v == iv_right) {
			mMenuPopup.showPopupWindow(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because initViews finds every view in it.
		setContentView(R.layout.activity_main3);
		init();
		// 网络图片初始化
		imageLoad = new GroupImageLoad(this);
		imageLoad.setDefaultBitmap(R.drawable.icon);
		imageLoad.setSize(48);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(friendReceiver);
		// One unregisterReceiver call removes yyIMReceiver from all seven of its filters.
		unregisterReceiver(yyIMReceiver);
	}

	@Override
	public void onErrorResult(EBusinessType businessType, String modeName,
			String errorCode, Object businessParams) {
		super.onErrorResult(businessType, modeName, errorCode, businessParams);
	}

	@Override
	public void onFresh() {
		// IOnFresh callback. It reloads the friend tip and the stored conversation list, but not
		// the recent-chat list.
		updataFrientTip();
		setData();
	}

	/**
	 * 点击会话项，进入对应聊天
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracting one skips the notice header, so list row 1 maps to adapter item 0.
		JSONObject item = (JSONObject) adapter.getItem(position - 1);
		LogUtil.error("MessageActivity->item:" + item.toString());
		String type = item.optString("type");
		final String chatToId = item.optString("mchattoid");
		final String msgId = item.optString("id");

		LogUtil.error("type:" + type);

		// Type '3' is a single chat, '4' a group and '5' a discussion group. Any other type only
		// reaches updateChatMesState.
		if (type.equals("3")) {
			// 单聊
			JSONObject friend = this.getFriendById(chatToId);
			// getFriendById falls back to vipInfo, so this branch runs only when neither a friend
			// nor vipInfo is found. The record is then deleted and the list reloaded.
			if (friend != null) {
				String friendName = friend.optString("username");
				String friendIcon = friend.optString("iconimg");
				String friendImId = friend.optString("imid");
				String friendId = friend.optString("userid");
				if (!TextUtils.isEmpty(friendIcon)) {
					try {
						// On a decryption failure the stack trace is printed and the stored value
						// is passed on unchanged.
						friendIcon = DESUtil.doDecrypt("REPLACE_WITH_DES_KEY", friendIcon);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					friendIcon = "http://www.yyy.com";
				}
				// The chat page's parameters are put on the PageParams for the chat key before
				// navigating to that key.
				PageParams params = PageRouter
						.paramsFor(PageDataKey.chat);
				params.put("src_FriendId_s", friendId);
				params.put("src_FriendImId_s", friendImId);
				params.put("src_FriendIcon_s", friendIcon);
				params.put("src_FriendName_s", friendName);
				PageNavigator.toPageKeepSelf(PageDataKey.chat);

			} else {
				DialogUtil.showToast(MessageActivity.this, "已解除好友关系");
				Facade4db.deleteChatMsg(msgId);
				setData();
			}
		}else if (type.equals("4") || type.equals("5")) {
			// 群 4为群 ， 5为讨论组
			JSONObject groupItem = item.optJSONObject(groupItemKey);
			if (null != groupItem) {
				// Type '4' maps to 0 and opens with isTaolunzu_b false; type '5' maps to 1 and
				// opens with it true.
				int mGroupItemType = (type.equals("4"))?0:1;
				if (mGroupItemType == 0) {
					PageParams pp = PageRouter
							.paramsFor(PageDataKey.groupChat);
					pp.put("myGroupItem_jo", groupItem);
					pp.put("source_i", 1);
					pp.put("isTaolunzu_b", false);
				} else {
					PageParams pp = PageRouter
							.paramsFor(PageDataKey.groupChat);
					pp.put("myGroupItem_jo", groupItem);
					pp.put("source_i", 1);
					pp.put("isTaolunzu_b", true);
				}
				PageNavigator.toPageKeepSelf(PageDataKey.groupChat);
			} else {
				// Empty ids are skipped; each id equal to chatToId deletes the record and reloads
				// the list.
				for (int q=0; q < dismissGp.size(); q++) {
					String gp = dismissGp.get(q);
					if (TextUtils.isEmpty(gp)) {
						continue;
					} else if (gp.equals(chatToId)) {
						Facade4db.deleteChatMsg(msgId);
						setData();
						DialogUtil.showToast(MessageActivity.this, "该群已经解散");
					}
				}
			}
		}
		// Runs for every tapped row with that row's record id, after navigating or deleting.
		Facade4db.updateChatMesState(msgId);
	}

	/**
	 * 长按项目，弹出消息对话框
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Uses the same header offset. Confirming deletes the record by id and reloads with
		// setData.
		JSONObject item = (JSONObject) adapter.getItem(position - 1);
		LogUtil.error("MessageActivity->ItemLongClick:" + item.toString());
		final String msgId = item.optString("id");

		DialogUtil.showAlert(MessageActivity.this,
				getString(R.string.please),
				getString(R.string.sure_delete_this_message),
				getString(R.string.ok), getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Facade4db.deleteChatMsg(msgId);
						setData();
					}
				});
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The main badge is refreshed on every resume, not only when data reloads.
		if(MainActivity.instance != null){
			MainActivity.instance.manageMsgNote();
		}
	}

	@Override
	public void onSucceed(EBusinessType businessType, boolean isApiReqSucceed,
			JSONObject data, Object businessParams) {
		super.onSucceed(businessType, isApiReqSucceed, data, businessParams);
	}

	/**
	 * 全部消息适配器
	 */
	static class ImNotifyMessagAdapter extends BaseAdapter {

		/**
		 * Set only by setData; getCount reports zero rows while it is null.
		 */
		private JSONArray mJsonArray;
		final MessageActivity activity;
		private Context mContext;
		private final LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private ImageHelper pool;

		public ImNotifyMessagAdapter(MessageActivity activity, Context context) {
			this.activity = activity;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			imageLoader = ImageLoader.getInstance();
			pool = new ImageHelper(mContext);
		}

		public int getCount() {
			return mJsonArray == null ? 0:mJsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			// JSONArray.opt returns null for an index out of range instead of throwing.
			return mJsonArray.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is not reused and every view is
			// set from scratch.
			final ViewHolder holder = new ViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_systemmessage_layout, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.imag = (CircleImageView) convertView.findViewById(R.id.imag);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_activityNum);
			holder.group_fellow_class = (TextView) convertView.findViewById(R.id.group_fellow_class);

			convertView.setTag(holder);
					JSONObject item = mJsonArray.optJSONObject(position);
					String chatToId = item.optString("mchattoid");
					LogUtil.error("chattoId:"+chatToId);
					int count = item.optInt("mcount");
					CircleImageView imageView = holder.imag;
					TimeUtil.Util2(item.optString("mtime"), TimeUtil.getTimeToUnixDate(), holder.tv_time);
					String imageString = "";
					String recordString = "";
					recordString = item.optString("mrecord");

					String type = item.optString("type");
					LogUtil.error("type:"+type);
					pool.setLoadingImage(R.drawable.doc_user_info_personicon);
					// rlyHeadUrl holds the composite group image. It starts hidden, and only
					// discussion rows ('5') show it in place of the round image.
					RelativeLayout linearImag = (RelativeLayout) convertView.findViewById(R.id.rlyHeadUrl);
					linearImag.setVisibility(View.GONE);
					if(type.equals("3"))
					{
						// 单聊会话
						JSONObject object = activity.getFriendById(chatToId);

						if (null != object) {
							try {
								imageString = DESUtil.doDecrypt("CHANGEME", object
										.optString("iconimg"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							holder.tvName.setText(object.optString("username"));
							imageView.setImageResource(R.drawable.doc_user_info_personicon);
						}

					}else if (type.equals("4")||type.equals("5")) {

						JSONObject object = null;
						// Group rows search qun and shetuan (type 0) and discussion rows search
						// taolun (type 1), each with its own loading image.
						if(type.equals("4"))
						{
							// 群组会话
							object = activity.searchLocalCacheGroup(chatToId,0);
							pool.setLoadingImage(R.drawable.defaulticon);
						}else {
							object = activity.searchLocalCacheGroup(chatToId,1);
							pool.setLoadingImage(R.drawable.cantcat_default_icon);
						}

						if (null != object) {
							try {
								// Storing the group in the row's JSON is what lets onItemClick
								// open it later; put changes the object held in the adapter's
								// array.
								item.put(activity.groupItemKey, object);
								imageString = DESUtil.doDecrypt("CHANGEME", object
										.optString("groupiconurl"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							holder.tvName.setText(object.optString("groupname"));
						} else {
							// With no cached group the image string stays empty, and tvName keeps
							// its layout default.
							imageString = "";
						}

						linearImag.setBackgroundResource(R.drawable.cantcat_default_icon);
						if(type.equals("5"))
						{
							linearImag.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);

							if(object!=null)
							{
								GroupImageUtil.showGroupImage(object.optString("groupid"), mContext, (ListView)parent, position, linearImag, null);
							}


						}else {
							linearImag.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);

						}

					}


					// mrecord holds fields joined by '###'. Exactly five parts are reformatted, so
					// 'Ann###Grp###hi###x###y' shows 'AnnGrp', a newline, then 'hi', and a blank
					// second part gives 'Annhi'. split drops trailing empty parts, so any other
					// count shows the raw text.
					String[] strings = recordString.split("###");
					String recordText="";
					if (null != strings && strings.length == 5) {
						if (StringUtil.isBlank(strings[1])) {
							recordText = strings[0] + strings[2];
						} else {
							recordText = strings[0] + strings[1] + "\n"
									+ strings[2];
						}
					} else {
						recordText = recordString;
					}

					holder.group_fellow_class.setText(recordText);



					// Same cap as the notice bubble: 5 shows 5, 100 or more shows 99+, and zero or
					// less hides the badge.
					if (count > 0) {
						holder.tvNum.setVisibility(View.VISIBLE);
						if (count >= 100) {
							holder.tvNum.setText("99+");
						} else {
							holder.tvNum.setText(count + "");
						}
					} else {
						holder.tvNum.setVisibility(View.GONE);
					}
					// The position tag is set on the image view before pool.display loads
					// imageString into it.
					imageView.setTag(Integer.valueOf(position));
						pool.display(imageString, imageView);

			return convertView;
		}

		/**
		 * The array is assigned, not copied, so the group entries getView adds land in the
		 * caller's JSONArray.
		 */
		public void setData(JSONArray array) {
			mJsonArray = array;
			notifyDataSetChanged();
		}

		static class ViewHolder {
		  CircleImageView imag;

		  TextView tvName;

		  TextView tvNum;

		  TextView group_fellow_class;

		  TextView tv_time;

		  final ImNotifyMessagAdapter adapter;

		  ViewHolder(ImNotifyMessagAdapter adapter) {
		    this.adapter = adapter;
		  }
		}
	}

	/** 刷新最近联系人列表的Handler*/
	static class RecentChatHandler extends Handler{
			/**
			 * The WeakReference keeps a queued message from holding the activity; get returns null
			 * once the activity is collected.
			 */
			WeakReference<MessageActivity> reference;

			public RecentChatHandler(MessageActivity fragment) {
				super();
				reference = new WeakReference<MessageActivity>(fragment);
			}

			public MessageActivity getRecentchatFragment(){
				return reference.get();
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only what 0 is handled. Its obj is the list from UpdateRunnable, which replaces
				// the adapter's list before the redraw.
				switch (msg.what){
				case 0:
					List<YYRecentChat> listSortedRecentChat=(List)msg.obj;
					getRecentchatFragment().recentChatAdapter.setRecentChatList(listSortedRecentChat);
					getRecentchatFragment().recentChatAdapter.notifyDataSetChanged();
					break;
				}
			}
	}

	//聊天列表点击事件
		static class RecentchatItemClickListener implements AdapterView.OnItemClickListener{

			final MessageActivity activity;

			RecentchatItemClickListener(MessageActivity activity) {
				this.activity = activity;
			}

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// The position is used directly because chatListView has no header view.
				YYRecentChat data=(YYRecentChat) activity.recentChatAdapter.getItem(position);
				String chat_type=data.getChat_type();
				Intent intent2 = new Intent(activity, YYIMChatActivity.class);
				// With direction 1 the chat id is toId, otherwise fromId; the long-press listener
				// picks contact_id by the same rule.
				if(1==data.getDirection()){
					intent2.putExtra("EXTRA_CHAT_GROUP_ID", data.getToId());//最近聊天的id
				}else{
					intent2.putExtra("EXTRA_CHAT_GROUP_ID", data.getFromId());//最近聊天的id
				}
				intent2.putExtra("EXTRA_CHAT_GROUP_TYPE", chat_type);//是群聊还是单聊 groupchat/chat
				activity.startActivity(intent2);
			}

		}

	static class RecentchatItemLongClickListener implements
			AdapterView.OnItemLongClickListener {

		final MessageActivity activity;

		RecentchatItemLongClickListener(MessageActivity activity) {
			this.activity = activity;
		}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
		int position, long id) {
	YYRecentChat data=(YYRecentChat)activity.recentChatAdapter.getItem(position);
			String contact_id="";
			String contact_name="";
			if(data.getDirection().intValue()==1){
				contact_id=data.getToId();
			}else{
				contact_id=data.getFromId();
			}
			// Group names come from YYIMChatManager's group lookup and other names from the
			// attached user. If neither gives a name, the id is shown instead.
			if(data.getChat_type().equals("groupchat")){
				YYChatGroup chatGroup=YYIMChatManager.getInstance().getChatGroupById(contact_id);
				if(chatGroup!=null){
					contact_name=chatGroup.getName();
				}
			}else{
				if(data.getUser()!=null){
					contact_name=data.getUser().getName();
				}
			}
			if(TextUtils.isEmpty(contact_name)){
				contact_name=contact_id;
			}
			// systemchat entries get no dialog, but the long press is still consumed by returning
			// true.
			if(!"systemchat".equals(data.getChat_type())){
				activity.removeChatHistoryDialog(contact_id,contact_name,data.getChat_type());
			}
			return true;
		}



		}
}
