/*
 * Dialog button listener that closes the dialog and then calls requestChange on the owning
 * activity, so the education-info save request goes out after the dialog is gone.
 */
package com.dorlavo.beiligong.view.me;

import android.content.DialogInterface;

/**
 * <p>Description: 保存教育信息监听</p>
 * <p>PackageName: com.dorlavo.beiligong.view.me</p>
 */
class EditEducationInfoSaveListener implements DialogInterface.OnClickListener{

	final EditEducationInfoActivity activity;
	public EditEducationInfoSaveListener(EditEducationInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.requestChange();
	}
}
