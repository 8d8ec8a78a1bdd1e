/*
 * Click handler that shows the register activity's selectDialog, which must already exist before
 * the first click.
 */
package com.dorlavo.beiligong.view;

import android.view.View;

class ShowSelectDialogListener implements
android.view.View.OnClickListener {

	private final RegisterActivity activity;

	ShowSelectDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectDialog.show();
	}

}
