/*
 * Dialog button listener that leaves the education-editing page without saving: it navigates back
 * through PageNavigator first and only then dismisses the dialog.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

import unnamed.PageNavigator;

/**
 * <p>Description: 不保存教育信息退出</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
class EditEducationInfoExitDismissListener implements DialogInterface.OnClickListener{

	final EditEducationInfoActivity activity;
	public EditEducationInfoExitDismissListener(EditEducationInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PageNavigator.goBack();
		dialog.dismiss();
	}
}
