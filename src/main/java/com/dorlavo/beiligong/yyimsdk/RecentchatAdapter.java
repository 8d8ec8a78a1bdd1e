/*
 * Backs a list of recent chats held in recentChatList and fills each row with a name, avatar,
 * message preview, time and unread badge. Group rows look the group up in mucCache first and then
 * through YYIMChatManager. System chats get a fixed name and icon, and other rows use the chat's
 * user; avatars go through avatarCacheManager. preview turns the message type and content into the
 * summary line.
 */
package com.dorlavo.beiligong.yyimsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.yyimsdk.util.BitmapCacheManager;
import com.dorlavo.beiligong.yyimsdk.util.IMHelper;
import com.dorlavo.beiligong.yyimsdk.util.TimeUtil;
import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.entity.YYRecentChat;
import com.galnovex.sns.im.entity.YYUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表：头像、会话名、最后一条消息、时间和未读数
 */
public class RecentchatAdapter extends BaseAdapter {

	private final Context context;
	private final BitmapCacheManager avatarCacheManager;
	/**
	 * Never null, because setRecentChatList replaces null with an empty list.
	 */
	private List<YYRecentChat> recentChatList = new ArrayList<YYRecentChat>();
	/** 群组信息（名称、头像）缓存，群成员变化时清除 */
	private final Map<String, YYChatGroup> mucCache = new HashMap<String, YYChatGroup>();

	public RecentchatAdapter(Context context) {
		this.context = context;
		avatarCacheManager = new BitmapCacheManager(context, true, 1, 48);
		avatarCacheManager.setDefaultImage(R.drawable.icon);
		avatarCacheManager.generateBitmapCacheWork();
	}

	/** 群成员变化后清掉该群缓存的名称和头像，下次显示时重新读取 */
	public void removeMucIconCache(String chatGroupId) {
		mucCache.remove(chatGroupId);
	}

	public void setRecentChatList(List<YYRecentChat> list) {
		// Stores the given list itself and does not notify observers; callers must call
		// notifyDataSetChanged to redraw.
		recentChatList = list == null ? new ArrayList<YYRecentChat>() : list;
	}

	@Override
	public int getCount() {
		return recentChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return recentChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given, but looks its views up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yyim_recent_chat_item, parent, false);
		}
		YYRecentChat chat = recentChatList.get(position);
		// A direction of 1 takes the conversation id from toId; any other or a null direction
		// takes it from fromId.
		String chatId = chat.getDirection() != null && chat.getDirection() == 1 ? chat.getToId() : chat.getFromId();
		ImageView icon = (ImageView) convertView.findViewById(R.id.yyim_recent_icon);
		// Stays null when no name is found, and the row then shows chatId instead.
		String name = null;
		if ("groupchat".equals(chat.getChat_type())) {
			YYChatGroup group = mucCache.get(chatId);
			// Only found groups are cached, so a missing group is looked up again on every bind.
			if (group == null) {
				group = YYIMChatManager.getInstance().getChatGroupById(chatId);
				if (group != null) {
					mucCache.put(chatId, group);
				}
			}
			name = group == null ? null : group.getName();
			avatarCacheManager.loadFormCache(group == null ? null : IMHelper.getFullFilePath(group.getIcon()), icon);
		} else if (IMHelper.isSystemChat(chatId)) {
			name = "系统消息";
			icon.setImageResource(R.drawable.icon);
		} else {
			YYUser user = chat.getUser();
			if (user != null) {
				name = user.getName();
			}
			avatarCacheManager.loadFormCache(user == null ? null : IMHelper.getFullFilePath(user.getAvatar()), icon);
		}
		((TextView) convertView.findViewById(R.id.yyim_recent_name)).setText(name == null || name.length() == 0 ? chatId : name);
		((TextView) convertView.findViewById(R.id.yyim_recent_message)).setText(preview(chat.getType(), chat.getChatContent()));
		((TextView) convertView.findViewById(R.id.yyim_recent_time)).setText(chat.getDate() == null ? ""
				: TimeUtil.parseTimeExplicit(chat.getDate()));
		TextView unread = (TextView) convertView.findViewById(R.id.yyim_recent_unread);
		// A null count is treated as zero. Counts above 99 show as 99+, and zero hides the badge.
		int count = chat.getNewmsg_count() == null ? 0 : chat.getNewmsg_count();
		unread.setText(count > 99 ? "99+" : String.valueOf(count));
		unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** 会话列表里最后一条消息的摘要 */
	private static String preview(Integer type, YYMessageContent content) {
		// A null type falls to the default and shows an empty preview.
		switch (type == null ? 0 : type) {
		case 2:
		case 1001:
			// Types 2 and 1001 show the text itself through IMHelper.ToDBC, or nothing when the
			// text is absent.
			return content == null || content.getMessage() == null ? "" : IMHelper.ToDBC(content.getMessage());
		case 4:
			return "[文件]";
		case 8:
			return "[图片]";
		case 64:
			return "[语音]";
		case 128:
			return "[位置]";
		case 256:
			return "[分享]";
		case 16:
		case 32:
			return "[公众号消息]";
		default:
			return "";
		}
	}
}
