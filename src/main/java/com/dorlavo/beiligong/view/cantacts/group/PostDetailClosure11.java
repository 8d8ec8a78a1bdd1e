package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailClosure11 implements DialogInterface.OnClickListener {
	final PostDetail target;

	PostDetailClosure11(PostDetail target) {
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
