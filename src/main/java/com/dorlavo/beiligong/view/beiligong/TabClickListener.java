/*
 * Click handler for a tab label. It reads the label's Integer tag, opens the donation web page for
 * tab 3 and otherwise moves vp_beiligong to that page.
 */
package com.dorlavo.beiligong.view.beiligong;

import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;

class TabClickListener implements  View.OnClickListener{

	private final BeiligongActivity activity;

	TabClickListener(BeiligongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (position == 3) {
			PageNavigator.toPageKeepSelf(PageDataKey.DonationWeb);
		} else {
			activity.vp_beiligong.setCurrentItem(position);

		}
	}
}
