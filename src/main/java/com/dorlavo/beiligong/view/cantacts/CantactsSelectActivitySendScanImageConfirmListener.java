/*
 * Handles the confirm button of the scanned-image dialog: sends the bitmap as a PNG chat message
 * to the friendId given at construction, updates that chat's stored message state, refreshes the
 * main screen's message note, then navigates back.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.MainActivity;

import unnamed.PageNavigator;

class CantactsSelectActivitySendScanImageConfirmListener implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;
	private final Bitmap bitmap;
	/**
	 * The recipient is fixed when the dialog is built. The plain image listener instead reads
	 * act.friendId at click time.
	 */
	private final String friendId;

	CantactsSelectActivitySendScanImageConfirmListener(CantactsSelectActivity cantactsselectactivity,
			Bitmap bitmap, String s) {
		act = cantactsselectactivity;
		this.bitmap = bitmap;
		friendId = s;
	}

	public void onClick(DialogInterface dialog, int which) {
		ChatEntity chatEntity = act.send_Imag(act.getTime(), bitmap, friendId);
		act.sendMessage_PNG(chatEntity, friendId);
		Facade4db.updateChatMesStateByChatoId(friendId);
		MainActivity.instance.manageMsgNote();
		PageNavigator.goBack();
	}
}
