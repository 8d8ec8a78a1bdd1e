package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivityClosure2 implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;

	CantactsSelectActivityClosure2(
			CantactsSelectActivity cantactsselectactivity) {
		act = cantactsselectactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
