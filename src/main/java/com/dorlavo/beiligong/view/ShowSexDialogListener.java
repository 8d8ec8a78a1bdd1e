/*
 * Click handler that shows the register activity's sexDialog, which must already exist before the
 * first click.
 */
package com.dorlavo.beiligong.view;

import android.view.View;

class ShowSexDialogListener implements
android.view.View.OnClickListener {
	
	private final RegisterActivity activity;

	ShowSexDialogListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sexDialog.show();
	}
}
