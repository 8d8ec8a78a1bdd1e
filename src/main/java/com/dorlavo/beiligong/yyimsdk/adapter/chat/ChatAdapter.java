/*
 * Drives a chat list view from chatList, kept in display order. getView maps each message through
 * MessageEnum.getMessageType to a cached row object, which recycles or inflates its view and fills
 * it. bindCommonView then sets the shared parts: date header, avatar, sender name, resend button,
 * progress and read mark. Image and file sublists are built from chatList only when first asked
 * for, and are dropped on every data change. The constructor looks up the current user for
 * outgoing avatars and, if that user is missing, loads it asynchronously, sending the result
 * through a handler that refreshes the list or shows a toast.
 */
package com.dorlavo.beiligong.yyimsdk.adapter.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlavo.beiligong.yyimsdk.adapter.chat.audio.AudioLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.audio.AudioRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.file.FileLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.file.FileRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.image.ImageLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.image.ImageRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.location.LocationLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.location.LocationRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.prompt.PromptMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount.MixedPubMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.pubaccount.SinglePubMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.share.ShareLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.share.ShareRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.text.TextLeftMessageRow;
import com.dorlavo.beiligong.yyimsdk.adapter.chat.text.TextRightMessageRow;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.IMHelper;
import com.dorlavo.beiligong.yyimsdk.util.TimeUtil;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.core.YYIMSessionManager;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.util.common.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表的ChatAdapter。
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * Used for every row object, the avatar cache and the handler's toasts.
	 */
	protected Context mContext;
	/**
	 * Top-to-bottom display list; updateData replaces it with the caller's own list instance.
	 */
	private List<YYMessage> chatList = new ArrayList<YYMessage>();
	// 记录所有图片的消息列表
	private List<YYMessage> imageChats = new ArrayList<YYMessage>();
	/**
	 * Lazy cache of type-4 messages; it is null after any data change until getFileChats rebuilds
	 * it.
	 */
	private List<YYMessage> fileChats = new ArrayList<YYMessage>();
	/**
	 * Holds one row object per view-type ordinal, shared by every position of that type. A type
	 * whose factory returns null is never stored, so it is looked up again on each call.
	 */
	private Map<Integer, BaseMessageRow> rows = new HashMap<Integer, BaseMessageRow>();
	/**
	 * Built during construction, so its messages run on the Looper of the thread that creates the
	 * adapter.
	 */
	ChatAdapterHandler handler = new ChatAdapterHandler(this);
	private BitmapCacheManager avatarBitmapCacheManager;
	/**
	 * These two codes match cases 0 and 1 in ChatAdapterHandler.handleMessage.
	 */
	private final static int UPDATE_VIEW = 0;
	private final static int SHOW_FAILED_MSG = 1;
	// 相邻两条消息的日期合并判断阀值
	private static final int DATE_MERGE_THRESHOLD = 60000;
	/**
	 * Current user's profile for outgoing avatars; it stays null until queryUser or the loadUser
	 * callback supplies it.
	 */
	YYUser userEntity;
	/**
	 * Receives resend taps, so it must be set before a failed message's resend button is tapped.
	 */
	ChatAdapterOpertionListener chatAdapterOpertionListener;

	public ChatAdapter(Context pContext) {
		super();
		this.mContext = pContext;
		// Prepared once here and shared by every avatar load in bindCommonView.
		avatarBitmapCacheManager = new BitmapCacheManager(mContext,
				true, 1, 40);
		avatarBitmapCacheManager.generateBitmapCacheWork();
		// 获取自己的资料信息（缓存不存在时从服务器获取）
		userEntity = YYIMChatManager.getInstance()
				.queryUser(YYIMSessionManager.getInstance().getUserId());
		// The callback only posts to the handler, so the list refresh and the toast run on the
		// handler's thread, whichever thread the callback arrives on.
		if (userEntity == null) {
			YYIMChatManager.getInstance().loadUser(
					YYIMSessionManager.getInstance().getUserId(),
					new YYIMCallBack() {

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onSuccess(Object object) {
							userEntity = (YYUser) object;
							handler.sendEmptyMessage(UPDATE_VIEW);
						}

						@Override
						public void onError(int code, String errMsg) {
							handler.obtainMessage(SHOW_FAILED_MSG, errMsg)
									.sendToTarget();
						}
					});
		}
	}

	/**
	 * Each visible state is set in both branches because convertView is recycled and may still
	 * show another message's date, name, resend button or read mark.
	 */
	private void bindCommonView(int position, final YYMessage message,
			BaseRowViewHolder viewHolder) {
		// 日期栏
		boolean isHideDate = isHideDate(position, message.getDate());
		viewHolder.textDate.setText(TimeUtil.parseTimeExplicit(message
				.getDate()));
		if (viewHolder.textDate != null && isHideDate) {
			viewHolder.textDate.setVisibility(View.GONE);
		} else {
			viewHolder.textDate.setVisibility(View.VISIBLE);
		}

		// 头像（方向0为接收的消息）
		if (viewHolder.viewFrame != null
				&& message.getDirection() == 0) {
			// Order of checks for received avatars: own id, then system chat, then public-account
			// chat, each using a fixed image. Only the remaining messages load the sender's avatar
			// and may show a name.
			if (IMHelper.isOwn(message.getFromId())) {
				viewHolder.imagePhoto
						.setImageResource(2130838063);
			} else if (IMHelper.isSystemChat(message.getOppoId())) {
				viewHolder.imagePhoto
						.setImageResource(2130837931);
			} else if ("pubaccountchat".equals(message.getChat_type())) {
				// 公众号推送
				viewHolder.imagePhoto
						.setImageResource(2130837642);
			} else {
				// Without a user on the message, the cache gets the full path built from an empty
				// icon, and the name stays blank.
				String icon = "";
				String fromname = "";
				YYUser uEntity = message.getUser();
				if (uEntity != null) {
					icon = uEntity.getAvatar();
					fromname = uEntity.getName();
				}
				avatarBitmapCacheManager.loadFormCache(
						IMHelper.getFullFilePath(icon),
						viewHolder.imagePhoto);
				// 只有群聊，才有发送者名称
				if ("groupchat".equalsIgnoreCase(message.getChat_type())
						&& YYIMChatManager.getInstance()
								.IsChatGroupMsgshowName(message.getFromId())) {
					// The name appears only in group chats where IsChatGroupMsgshowName approves
					// the sender; every other received message hides it.
					viewHolder.textUsername.setText(fromname);
					viewHolder.textUsername.setVisibility(View.VISIBLE);
				} else {
					viewHolder.textUsername.setVisibility(View.GONE);
				}
			}
		} else {
			// 发送的消息获取自己的头像
			if (viewHolder.viewFrame != null) {
				// While loadUser is pending, userEntity is null and an empty path is passed. The
				// UPDATE_VIEW refresh redraws the row once the profile arrives.
				if (userEntity != null) {
					avatarBitmapCacheManager.loadFormCache(
							IMHelper.getFullFilePath(userEntity
									.getAvatar()), viewHolder.imagePhoto);
				} else {
					avatarBitmapCacheManager.loadFormCache("",
							viewHolder.imagePhoto);
				}
				viewHolder.textUsername.setVisibility(View.GONE);
			}
		}

		if (viewHolder.imagePhoto != null
				&& message.getDirection() == 0
				&& !IMHelper.isSystemChat(message.getOppoId())) {
			viewHolder.imagePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		// 重发按钮（发送失败的消息）
		if (viewHolder.imageResend != null
				&& message.getDirection() == 1
				&& message.getStatus() == 1) {
			// Direction 1 with status 1 marks a failed outgoing message. A tap hides the button at
			// once and hands the message id to the listener.
			viewHolder.imageResend.setVisibility(View.VISIBLE);
			viewHolder.imageResend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					chatAdapterOpertionListener.resendMessage(message.get_id());
				}
			});
		} else {
			if (viewHolder.imageResend != null)
				viewHolder.imageResend.setVisibility(View.GONE);
		}

		// 进度条
		if (viewHolder.progressLoading != null
				&& message.getRes_status() == 3) {
			// The spinner shows only while res_status is 3.
			viewHolder.progressLoading.setVisibility(View.VISIBLE);
		} else {
			if (viewHolder.progressLoading != null)
				viewHolder.progressLoading.setVisibility(View.GONE);
		}

		// 已读/未读状态，仅点对点发送的消息显示
		if (viewHolder.textDelivered != null
				& message.getDirection() == 1
				&& message.getChat_type().equals("chat")) {
			// Only outgoing one-to-one ("chat") messages get a mark. Status 4 shows read, any
			// other status from 2 up shows unread, and below 2 shows nothing; for example, status
			// 3 shows 未读.
			if (message.getStatus() == 4) {
				viewHolder.textDelivered.setText("已读");
				viewHolder.textDelivered.setVisibility(View.VISIBLE);
			} else {
				if (message.getStatus() >= 2) {
					viewHolder.textDelivered.setText("未读");
					viewHolder.textDelivered.setVisibility(View.VISIBLE);
				} else {
					viewHolder.textDelivered.setVisibility(View.GONE);
				}
			}

		} else {
			if (viewHolder.textDelivered != null)
				viewHolder.textDelivered.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the row cached for this message's view type, creating it on first use. For example,
	 * every outgoing image shares the row stored under ordinal 5.
	 */
	private BaseMessageRow getBaseMessageRow(YYMessage message) {
		int messageType = MessageEnum.getMessageType(message.getType(),
				message.getDirection());
		BaseMessageRow row = rows.get(messageType);
		if (row == null) {
			row = newBaseMessageRow(message);
			if (row != null) {
				rows.put(messageType, row);
			}
		}
		return row;
	}

	/**
	 * True only when position is above 0 and the gap to the previous message is under
	 * DATE_MERGE_THRESHOLD. A negative gap also counts as under.
	 */
	private boolean isHideDate(int position, long changeToDate) {
		boolean isTrue = false;
		if (position > 0) {
			long befDate = chatList.get(position - 1).getDate();
			if ((changeToDate - befDate) < DATE_MERGE_THRESHOLD) {
				isTrue = true;
			}
		}
		return isTrue;
	}

	/**
	 * Picks a row class by type code and, where left and right variants exist, by direction. Codes
	 * 16, 32 and 1001 use one row for both directions, and any other code yields null. This must
	 * stay in step with MessageEnum.getMessageType, so that each cached ordinal always holds the
	 * same row class.
	 */
	private BaseMessageRow newBaseMessageRow(YYMessage message) {
		BaseMessageRow row = null;
		switch (message.getType()) {
		case 2:
			if (message.getDirection() == 1) {
				row = new TextRightMessageRow(mContext);
			} else {
				row = new TextLeftMessageRow(mContext);
			}
			break;
		case 8:
			if (message.getDirection() == 1) {
				row = new ImageRightMessageRow(mContext);
			} else {
				row = new ImageLeftMessageRow(mContext);
			}
			break;
		case 16:
			row = new SinglePubMessageRow(mContext);
			break;
		case 32:
			row = new MixedPubMessageRow(mContext);
			break;
		case 128:
			if (message.getDirection() == 1) {
				row = new LocationRightMessageRow(mContext);
			} else {
				row = new LocationLeftMessageRow(mContext);
			}
			break;
		case 64:
			if (message.getDirection() == 1) {
				row = new AudioRightMessageRow(mContext);
			} else {
				row = new AudioLeftMessageRow(mContext);
			}
			break;
		case 4:
			if (message.getDirection() == 1) {
				row = new FileRightMessageRow(mContext);
			} else {
				row = new FileLeftMessageRow(mContext);
			}
			break;
		case 256:
			if (message.getDirection() == 1) {
				row = new ShareRightMessageRow(mContext);
			} else {
				row = new ShareLeftMessageRow(mContext);
			}
			break;
		case 1001:
			row = new PromptMessageRow(mContext);
			break;
		default:
			row = null;
			break;
		}
		return row;
	}

	/**
	 * Appends at the bottom, drops the derived lists and redraws.
	 */
	public void addToData(YYMessage message) {
		chatList.add(message);
		imageChats = null;
		fileChats = null;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; edits made through it skip the derived-list reset.
	 */
	public List<YYMessage> getChatList() {
		return chatList;
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	/**
	 * 获得文件信息
	 */
	public List<YYMessage> getFileChats() {
		// Rebuilt by filtering chatList for type 4, keeping list order, and kept until the next
		// data change.
		if (this.fileChats == null) {
			fileChats = new ArrayList<YYMessage>();
			for (YYMessage im : chatList) {
				if (im.getType().intValue() == 4) {
					fileChats.add(im);
				}
			}
		}
		return fileChats;
	}

	/**
	 * 获得图片消息列表
	 */
	public List<YYMessage> getImageChats() {
		// Same lazy rebuild, filtering for type 8.
		if (this.imageChats == null) {
			imageChats = new ArrayList<YYMessage>();
			for (YYMessage im : chatList) {
				if (im.getType().intValue() == 8) {
					imageChats.add(im);
				}
			}
		}
		return imageChats;
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The message's own id serves as the item id.
		return chatList.get(position).get_id();
	}

	@Override
	public int getItemViewType(int position) {
		YYMessage message = chatList.get(position);
		// Ordinals run from 0 to 17, inside the getViewTypeCount bound that BaseAdapter requires.
		return MessageEnum.getMessageType(message.getType(),
				message.getDirection());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rejects positions past the end of the current list.
		if (chatList == null || chatList.size() <= position) {
			throw new IllegalStateException("couldn't get data for position "
					+ position);
		}

		YYMessage message = chatList.get(position);
		BaseMessageRow row = getBaseMessageRow(message);
		if (row != null) {
			// Any row that asks for common binding must leave a BaseRowViewHolder as the view's
			// tag, because the tag is cast to that type below.
			convertView = row.getView(convertView, parent);
			row.bindView(convertView, message);
			if (row.isBindCommonView()) {
				bindCommonView(position, message, (BaseRowViewHolder) convertView
						.getTag());
			}
		} else if (convertView == null) {
			// Types with no row get an empty View, while a recycled view is returned as it is.
			convertView = new View(mContext);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// 18 constants give one slot for each value getItemViewType can return.
		return MessageEnum.values().length;
	}

	/**
	 * 将历史消息加载到列表的最上方
	 */
	public void loadMessage(List<YYMessage> chats) {
		// Inserts the batch at the top in the order given, so older history appears above the
		// messages already shown.
		this.chatList.addAll(0, chats);
		fileChats = null;
		imageChats = null;
	}

	public void setChatAdapterOpertionListener(
			ChatAdapterOpertionListener chatAdapterOpertionListener) {
		this.chatAdapterOpertionListener = chatAdapterOpertionListener;
	}

	public void updateData(List<YYMessage> chatList) {
		// Keeps the given list itself rather than a copy.
		this.chatList = chatList;
		imageChats = null;
		fileChats = null;
		notifyDataSetChanged();
	}

	public interface ChatAdapterOpertionListener {
		public void resendMessage(int objectId);
	}

	// 以弱引用持有adapter，处理刷新与失败提示
	static class ChatAdapterHandler extends Handler{
		/**
		 * A weak reference, so queued messages do not keep the adapter and its context alive.
		 */
		private WeakReference<ChatAdapter> reference;
		public ChatAdapterHandler(ChatAdapter chatAdapter){
			reference = new WeakReference<ChatAdapter>(chatAdapter);
		}

		public ChatAdapter getAdapter(){
			return reference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Code 0 redraws the list; code 1 shows the error text carried in obj as a toast.
			case 0:
				getAdapter().notifyDataSetChanged();
				break;
			case 1:
				ToastUtil.showShort(getAdapter().mContext, msg.obj.toString());
			}
		}
	}
}
