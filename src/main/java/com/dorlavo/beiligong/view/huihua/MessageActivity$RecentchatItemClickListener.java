package com.dorlavo.beiligong.view.huihua;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorlavo.beiligong.yyimsdk.YYIMChatActivity;
import com.galnovex.sns.im.entity.YYRecentChat;

//聊天列表点击事件
	class MessageActivity$RecentchatItemClickListener implements AdapterView.OnItemClickListener{

		final MessageActivity activity;

		MessageActivity$RecentchatItemClickListener(MessageActivity activity) {
			this.activity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long arg3) {
			YYRecentChat data=(YYRecentChat) activity.recentChatAdapter.getItem(position);
			String chat_type=data.getChat_type();
			Intent intent2 = new Intent(activity, YYIMChatActivity.class);
			if(1==data.getDirection()){
				intent2.putExtra("EXTRA_CHAT_GROUP_ID", data.getToId());//最近聊天的id
			}else{
				intent2.putExtra("EXTRA_CHAT_GROUP_ID", data.getFromId());//最近聊天的id
			}
			intent2.putExtra("EXTRA_CHAT_GROUP_TYPE", chat_type);//是群聊还是单聊 groupchat/chat
			activity.startActivity(intent2);
		}
		
	}
