/*
 * Runs one choice from a dialog menu for a single chat message. Item 0 removes the message from
 * the list and from the talk store and calls Facade4db.updateMsg with 3. Item 1 copies the message
 * content to the clipboard. The dialog is dismissed whichever item is chosen.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.ClipboardManager;
import android.content.DialogInterface;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;

class ChatActivityMessageMenuClickListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;
	private final ChatEntity chatEntity;
	ChatActivityMessageMenuClickListener(ChatActivity paramChatActivity, ChatEntity paramChatEntity) {
		this.activity = paramChatActivity;
		this.chatEntity = paramChatEntity;
	}
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		int i = 0;
		switch (paramInt) {
		case 0:
			// The position is read before the removal, so the list reselects the slot the message
			// held.
			int j = this.chatEntity.getPosition();
			activity.chatList.remove(this.chatEntity);
			activity.chatAdapter.notifyDataSetChanged();
			if (activity.chatList == null)
				j = i;
			activity.chatListView.setSelection(j);
			Facade4db.deleteSingleTalk(0, this.chatEntity);
			Facade4db.updateMsg(3, this.chatEntity);
			break;
		case 1:
			((ClipboardManager) activity.getSystemService("clipboard")).setText(this.chatEntity.getContent());
			break;
		}
		paramDialogInterface.dismiss();
	}
}
