/*
 * Dialog button listener whose onClick only dismisses the dialog, whichever button was pressed, so
 * the user stays on the education-editing screen.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

/**
 * <p>Description: 只关闭对话框的监听</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
class EditEducationInfoDismissListener implements DialogInterface.OnClickListener{

	final EditEducationInfoActivity activity;
	public EditEducationInfoDismissListener(EditEducationInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
