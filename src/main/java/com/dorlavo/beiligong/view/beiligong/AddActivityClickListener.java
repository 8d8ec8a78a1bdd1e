/*
 * Click handler that starts AddActivityActivity from the given BeiligongActivity. The launch
 * intent carries the extra isFrom set to "fromActivity".
 */
package com.dorlavo.beiligong.view.beiligong;

import android.content.Intent;
import android.view.View;

import com.dorlavo.beiligong.view.cantacts.group.AddActivityActivity;

class AddActivityClickListener implements View.OnClickListener {
	
	private final BeiligongActivity activity;

	AddActivityClickListener(BeiligongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddActivityActivity.class);
		intent.putExtra("isFrom", "fromActivity");
		activity.startActivity(intent);
	}
}
