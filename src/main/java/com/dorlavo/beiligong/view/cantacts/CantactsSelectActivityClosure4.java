package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivityClosure4 implements DialogInterface.OnClickListener {

	final CantactsSelectActivity act;

	CantactsSelectActivityClosure4(CantactsSelectActivity activity) {
		act = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
