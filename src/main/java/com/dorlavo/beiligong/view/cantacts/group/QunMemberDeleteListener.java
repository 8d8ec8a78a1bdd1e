/*
 * Listener for the dialog's confirm button. It keeps one member position, asks the adapter to send
 * the delete request for it, then dismisses the dialog.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

/**
 * 删除群成员的监听器
 * 
 * 
 */
class QunMemberDeleteListener implements android.content.DialogInterface.OnClickListener {

	final QunMemberAdapter adapter;
	private final int position;

	QunMemberDeleteListener(QunMemberAdapter adapter, int tag) {
		this.adapter = adapter;
		this.position = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		adapter.sendDelMemberRequest(position);
		dialog.dismiss();
	}
}
