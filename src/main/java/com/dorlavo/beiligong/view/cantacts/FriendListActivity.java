/*
 * Lets the user pick a friend from the locally stored friend list, with name filtering, and sends
 * that friend's card as a message to the chat whose id arrives in the "userid" extra. Tapping a
 * row fills clickId and clickName and shows a confirm dialog. Confirming builds a ChatEntity in
 * getEntity, which also writes it to local storage. sendMessage_Im then wraps the entity in a
 * ReqUpMsg, sends it through ImConnect and closes the screen. onCreate must run initView before
 * initDialog, and both before any row tap, because the tap handler uses adapter and dialog.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.im.Donsonim.Cmd;
import com.dorlavo.beiligong.im.Donsonim.Msg;
import com.dorlavo.beiligong.im.Donsonim.MsgType;
import com.dorlavo.beiligong.im.Donsonim.ReqUpMsg;
import com.dorlavo.beiligong.im.Donsonim.RichMsg;
import com.dorlavo.beiligong.im.ImConnect;
import com.dorlavo.beiligong.im.resend.ResendChatHelper;
import com.dorlavo.beiligong.im.resend.ResendChatHelper.ChatType;
import com.dorlavo.beiligong.utils.log.SaveLog;
import com.dorlavo.beiligong.view.MainActivity;
import com.dorlavo.beiligong.view.huihua.SelectFriendAdapter;
import com.dorlavo.beiligong.view.widget.SearchEditText;
import com.dorlavo.beiligong.view.widget.SearchEditText.CallBack;
import com.dorlavo.beiligong.view.widget.XListView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListActivity extends Activity {
	private ImageView back;
	private SearchEditText editText;
	private TextView title;
	private XListView listView;
	JSONArray friendList;
	JSONArray searchList;
	String clickName;
	String clickId;
	AlertDialog dialog;
	SelectFriendAdapter adapter;
	public ResendChatHelper iResendChatManage;
	private String chatid;

	/**
	 * 获取聊天实体类
	 * 
	 * @return
	 */
	final ChatEntity getEntity() {
		ChatEntity entity = null;
		// The current time in milliseconds, as a string, becomes the entity's chat time.
		String id = new StringBuilder(String.valueOf(new Date().getTime()))
				.toString();
		// 格式为：###标题###内容###类型###id
		String s = "###" + clickName + "的名片###点击查看详情###3###" + chatid;
		// The trailing id field of the card carries chatid, the id of the chat this screen was
		// opened for.
		entity = new ChatEntity();
		entity.setChatTime(id);
		entity.setComeMsg(false);
		entity.setImag(false);
		entity.setContent(s);
		// The entity is stored locally before it is sent, and sendMessage_Im later marks the
		// chat's messages as sent.
		Facade4db.writeTalk(0, entity);
		return entity;
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds one dialog that is reused for every tap; only its message changes, in
	 * itemClickListener.
	 */
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ChatEntity entity = getEntity();
				sendMessage_Im(entity);
				// Closes the picker right after the send, so only one card goes out per visit.
				finish();
			}
		});
		builder.setNegativeButton("取消", null);
		dialog = builder.create();
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// clickName set here is read later by getEntity when the user confirms.
			JSONObject obj = adapter.getItem(((int) id));
			clickId = obj.optString("id");
			clickName = obj.optString("username");
			dialog.setMessage("发送" + clickName + "的名片到当前聊天？");
			dialog.show();
		}
	};
	private CallBack callBack = new CallBack() {

		// Keeps the friends whose username contains keywords; String.contains is case-sensitive,
		// and an empty keyword matches everyone.
		@Override
		public void onSearch(String keywords) {
			searchList = null;
			searchList = new JSONArray();
			for (int i = 0; i < friendList.length(); i++) {
				JSONObject obj = friendList.optJSONObject(i);
				if (obj.optString("username").contains(keywords)) {
					searchList.put(obj);
				}
			}
			// An empty result is still handed to the adapter, so the list shows blank and a toast
			// explains why.
			adapter.setArray(searchList);
			if (searchList.length() == 0) {
				Toast.makeText(FriendListActivity.this, "搜索不到相关好友",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFocus() {
			// Passes null, so the adapter shows no rows while the search box has focus.
			adapter.setArray(null);
		}

		@Override
		public void onClear() {
			// Clearing the search restores the full friend list.
			adapter.setArray(friendList);
		}
	};

	private void initView() {
		back = (ImageView) findViewById(R.id.iv_title_left);
		title = (TextView) findViewById(R.id.tv_title);
		editText = (SearchEditText) findViewById(R.id.et_search);
		editText.setCallBack(callBack);
		listView = (XListView) findViewById(R.id.lv_cantacts_friend);
		title.setText("选择名片");
		back.setOnClickListener(clickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		// Friends come from the local database, not from the network.
		friendList = Facade4db.searchFriendList();
		System.out.println(friendList);
		adapter = new SelectFriendAdapter(friendList, this);
		listView.setAdapter(adapter);
		iResendChatManage = new ResendChatHelper(ChatType.friend);
		// sendMessage_Im parses this with Integer.valueOf, so it must be a numeric string;
		// otherwise sending throws NumberFormatException.
		chatid = getIntent().getStringExtra("userid");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend_or_group);
		initView();
		initDialog();
	}

	/**
	 * 通过 ImConnect 发送消息
	 * 
	 * @param entity
	 */
	public void sendMessage_Im(ChatEntity entity) {
		// Hands the entity to the resend helper before the network send, using ChatType.friend as
		// set in initView.
		iResendChatManage.inSendMessage_Im(entity);
		ReqUpMsg.Builder msgUp = ReqUpMsg.newBuilder();
		Msg.Builder me = Msg.newBuilder();
		RichMsg.Builder richtxt = RichMsg.newBuilder();
		richtxt.setMsg(entity.getContent());
		richtxt.setType(MsgType.Msg_Text);
		me.addMessages(richtxt.build());
		me.setIconimg(LocalBusiness.getUserPic(this));
		me.setUsername(LocalBusiness.getUserScreenName(this));
		msgUp.setMsg(me.build());
		msgUp.setTouin(Integer.valueOf(chatid));
		ReqUpMsg req = msgUp.build();
		// entity.getId() is passed with the request, along with Cmd.CMD_UPMSG.
		ImConnect.getInstance().sendImInfo(Cmd.CMD_UPMSG, entity.getId(), req);
		SaveLog.Save("CMD_UPMSG", req.toString());
		// 修改本地消息为发送成功
		Facade4db.updateChatMesStateByChatoId(chatid);
		// Uses the static MainActivity.instance, which must be set when this runs.
		MainActivity.instance.manageMsgNote();
	}
}
