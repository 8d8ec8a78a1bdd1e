package com.dorlavo.beiligong.view.cantacts;

import android.content.DialogInterface;

class CantactsSelectActivityClosure6 implements DialogInterface.OnClickListener {
	final CantactsSelectActivity act;

	CantactsSelectActivityClosure6(CantactsSelectActivity cantactsselectactivity) {
		act = cantactsselectactivity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
