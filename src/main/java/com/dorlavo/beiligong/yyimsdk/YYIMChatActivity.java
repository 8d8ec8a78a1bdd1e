/*
 * Shows one single or group conversation from the local message table and lets the user send text.
 * reload is the one path that fills the list. It queries the newest limit rows for the current
 * user and chat, reverses them to oldest-first, hands them to the adapter, positions the list and
 * zeroes the chat's unread count. Scrolling to the top of a full list raises limit by PAGE_SIZE
 * and reloads while keeping the reader's place. Any broadcast on the message table's authority
 * reloads and jumps to the newest message. The receiver is registered in onCreate and must be
 * unregistered in onDestroy.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.ChatAdapter;
import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMDBHandler;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.db.MessageDBTable;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.util.JUMPHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * YYIM聊天界面（单聊 "chat" / 群聊 "groupchat"）：显示本地消息记录，上滑到顶加载更早的消息，发送文字消息，
 * 收到消息库变化的广播时刷新。
 */
public class YYIMChatActivity extends BaseActivity implements ChatAdapter.ChatAdapterOpertionListener {

	/**
	 * Intent extra carrying the peer or group id whose messages are shown.
	 */
	public static final String EXTRA_CHAT_GROUP_ID = "EXTRA_CHAT_GROUP_ID";
	/**
	 * Intent extra carrying the chat type; an empty or missing value means single chat.
	 */
	public static final String EXTRA_CHAT_GROUP_TYPE = "EXTRA_CHAT_GROUP_TYPE";
	/**
	 * Rows fetched on first load and added per load-more step.
	 */
	private static final int PAGE_SIZE = 20;

	private String chatId;
	private String chatType;
	/**
	 * Row cap for the query. It only grows, by PAGE_SIZE per top-scroll, and each reload reads
	 * from the newest message back this many rows.
	 */
	private int limit = PAGE_SIZE;
	private ChatAdapter adapter;
	private ListView listView;
	private EditText input;

	/**
	 * Any broadcast on the message table's authority triggers a full reload scrolled to the newest
	 * row, whatever actually changed.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyim_activity_chat);
		chatId = getIntent().getStringExtra(EXTRA_CHAT_GROUP_ID);
		chatType = getIntent().getStringExtra(EXTRA_CHAT_GROUP_TYPE);
		// Falling back to single chat also decides that chatName looks the title up as a user, not
		// a group.
		if (TextUtils.isEmpty(chatType)) {
			chatType = YYMessage.TYPE_CHAT;
		}
		((TextView) findViewById(R.id.yyim_chat_title)).setText(chatName());
		findViewByIdSetOnclick(R.id.yyim_chat_back);
		findViewByIdSetOnclick(R.id.yyim_chat_send);
		input = (EditText) findViewById(R.id.yyim_chat_input);
		listView = (ListView) findViewById(R.id.yyim_chat_list);
		adapter = new ChatAdapter(this);
		adapter.setChatAdapterOpertionListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when idle at the very top and the adapter holds at least limit
				// rows. Fewer rows means the last query already returned everything. For example,
				// with limit 20 and 14 messages, nothing happens.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
						&& adapter.getCount() >= limit) {
					limit += PAGE_SIZE;
					reload(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The filter action is the table's authority string; this must be paired with the
		// unregister in onDestroy.
		registerReceiver(messageReceiver, new IntentFilter(MessageDBTable.AUTHORITY));
		reload(false);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; a receiver left registered keeps the destroyed
		// activity reachable.
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yyim_chat_back) {
			finish();
		} else if (v.getId() == R.id.yyim_chat_send) {
			String text = input.getText().toString();
			// Whitespace-only input is ignored and left in the box; otherwise the untrimmed text
			// is sent.
			if (text.trim().length() > 0) {
				YYIMChatManager.getInstance().sendTextMessage(chatId, text, chatType, null);
				input.setText("");
			}
		}
	}

	/** 重发发送失败的消息：删掉原消息，以同样内容再发一次 */
	@Override
	public void resendMessage(int objectId) {
		// Matches by local _id and skips rows whose id is null, since comparing a null box with an
		// int would throw. The first match is resent; no match does nothing.
		for (YYMessage message : adapter.getChatList()) {
			if (message.get_id() != null && message.get_id() == objectId) {
				// The failed row is deleted by pid before the same content is sent again as a new
				// message.
				YYIMChatManager.getInstance().deleteSingleChatById(message.getPid());
				YYIMChatManager.getInstance().sendMessage(chatId, chatType, message.getChatContent(), null);
				return;
			}
		}
	}

	/** 从当前会话的图片消息中打开看大图 */
	public void showImage(YYMessage message) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The adapter's image messages are copied into an ArrayList so the extra is Serializable.
		// The tapped message's id tells the viewer which page to open first.
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_CHATS, (Serializable) new ArrayList<YYMessage>(adapter.getImageChats()));
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_CURID, message.get_id().intValue());
		startActivity(intent);
	}

	/**
	 * Title is the group name for group chats and the user name otherwise; a null lookup or empty
	 * name falls back to the raw chatId.
	 */
	private String chatName() {
		String name = null;
		if (YYMessage.TYPE_GROUPCHAT.equals(chatType)) {
			YYChatGroup group = YYIMChatManager.getInstance().getChatGroupById(chatId);
			name = group == null ? null : group.getName();
		} else {
			YYUser user = YYIMChatManager.getInstance().queryUser(chatId);
			name = user == null ? null : user.getName();
		}
		return TextUtils.isEmpty(name) ? chatId : name;
	}

	/** 读最近的limit条消息并清零该会话的未读数；keepPosition为true时（加载更早消息）保持当前看到的消息不动 */
	private void reload(boolean keepPosition) {
		// Row count before reloading. When keepPosition is set, the rows added at the top number
		// messages.size() - oldCount, and selecting that index keeps the previous first row in
		// view. For example, 20 shown and 40 loaded selects row 20.
		int oldCount = adapter.getCount();
		// Must match the self id stored with each row: anonymous sessions use a fixed id string,
		// and signed-in users use the full id of their user id.
		String self = YYIMSessionManager.getInstance().isAnonymous() ? "anonymousUserId/ANONYMOUS"
				: JUMPHelper.getFullId(YYIMSessionManager.getInstance().getUserId());
		// Newest rows first by date, with the row cap carried inside the sort-order string.
		Cursor cursor = YYIMDBHandler.getInstance().query(MessageDBTable.CONTENT_URI, MessageDBTable.ALL_COLUMNS,
				"self_id=? and group_chat_id=?", new String[] { self, JUMPHelper.getFullId(chatId) },
				MessageDBTable.tableColumn("date") + " desc limit " + limit);
		List<YYMessage> messages = new ArrayList<YYMessage>();
		while (cursor.moveToNext()) {
			messages.add(new YYMessage(cursor, true));
		}
		cursor.close();
		// Reversed to oldest-first so the newest message sits at the bottom of the list.
		Collections.reverse(messages);
		adapter.updateData(messages);
		// Without keepPosition the last row, the newest message, is selected.
		listView.setSelection(keepPosition ? messages.size() - oldCount : messages.size() - 1);
		// Runs on every reload, including broadcast-triggered ones, so messages arriving while the
		// chat is open are counted as read.
		ContentValues values = new ContentValues();
		values.put("newmsg_count", 0);
		YYIMChatDBUtil.updateRecentChat(chatId, values);
	}
}
