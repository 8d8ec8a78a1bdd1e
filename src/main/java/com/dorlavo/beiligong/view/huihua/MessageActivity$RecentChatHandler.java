package com.dorlavo.beiligong.view.huihua;

import android.os.Handler;
import android.os.Message;

import com.galnovex.sns.im.entity.YYRecentChat;

import java.lang.ref.WeakReference;
import java.util.List;

/** 刷新最近联系人列表的Handler*/
class MessageActivity$RecentChatHandler extends Handler{
		WeakReference<MessageActivity> reference;
		
		public MessageActivity$RecentChatHandler(MessageActivity fragment) {
			super();
			reference = new WeakReference<MessageActivity>(fragment);
		}
		
		public MessageActivity getRecentchatFragment(){
			return reference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			case 0:
				List<YYRecentChat> listSortedRecentChat=(List)msg.obj;
				getRecentchatFragment().recentChatAdapter.setRecentChatList(listSortedRecentChat);
				getRecentchatFragment().recentChatAdapter.notifyDataSetChanged();
				break;
			}
		}
}
