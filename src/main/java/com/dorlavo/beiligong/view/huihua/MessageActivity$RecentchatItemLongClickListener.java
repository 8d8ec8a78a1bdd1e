package com.dorlavo.beiligong.view.huihua;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galnovex.sns.im.core.YYIMChatManager;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYRecentChat;

class MessageActivity$RecentchatItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final MessageActivity activity;

	MessageActivity$RecentchatItemLongClickListener(MessageActivity activity) {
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
		if(!"systemchat".equals(data.getChat_type())){
			activity.removeChatHistoryDialog(contact_id,contact_name,data.getChat_type());
		}
		return true;
	}
	

		
	}
