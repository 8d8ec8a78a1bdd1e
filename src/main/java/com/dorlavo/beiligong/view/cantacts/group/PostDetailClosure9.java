package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class PostDetailClosure9 implements DialogInterface.OnClickListener {
	final PostDetail target;

	PostDetailClosure9(PostDetail target) {
		this.target = target;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
