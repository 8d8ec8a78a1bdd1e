/*
 * Dialog button listener that confirms leaving the education-editing page: it closes the dialog
 * first and then navigates back through PageNavigator.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

import unnamed.PageNavigator;

/**
 * <p>Description: 点击确定退出</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
class EditEducationInfoExitListener implements DialogInterface.OnClickListener{

	final EditEducationInfoActivity activity;
	public EditEducationInfoExitListener(EditEducationInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PageNavigator.goBack();
	}
}
