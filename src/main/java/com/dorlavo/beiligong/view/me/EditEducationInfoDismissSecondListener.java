/*
 * Dialog button listener that just dismisses the dialog it belongs to, for whichever button it is
 * attached to, and leaves the editing page as it is.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

/**
 * <p>Description: 只关闭对话框的监听</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
class EditEducationInfoDismissSecondListener implements DialogInterface.OnClickListener{

	final EditEducationInfoActivity activity;
	public EditEducationInfoDismissSecondListener(EditEducationInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
