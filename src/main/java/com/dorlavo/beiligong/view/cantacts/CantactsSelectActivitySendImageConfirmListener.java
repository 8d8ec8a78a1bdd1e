/*
 * Handles the confirm button of the image-send dialog: builds a chat entity from the activity's
 * current time and the bitmap, sends it as a PNG message, updates the stored message state for
 * that chat, refreshes the main screen's message note, then leaves the page.
 */
package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.dorlavo.beiligong.ChatEntity;
import com.dorlavo.beiligong.db.Facade4db;
import com.dorlavo.beiligong.view.MainActivity;

import unnamed.PageNavigator;

class CantactsSelectActivitySendImageConfirmListener implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;
	private final Bitmap bitmap;

	CantactsSelectActivitySendImageConfirmListener(CantactsSelectActivity activity, Bitmap bitmap) {
		act = activity;
		this.bitmap = bitmap;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The recipient is read from act.friendId when the button is clicked, not when the dialog
		// was built.
		ChatEntity chatEntity = act.send_Imag(act.getTime(), bitmap,
				act.friendId);
		act.sendMessage_PNG(chatEntity, act.friendId);
		Facade4db.updateChatMesStateByChatoId(act.friendId);
		MainActivity.instance.manageMsgNote();
		PageNavigator.goBack();
	}
}
