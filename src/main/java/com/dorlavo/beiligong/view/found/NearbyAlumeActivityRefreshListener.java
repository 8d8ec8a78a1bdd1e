/*
 * Pull-to-refresh hook. It resets page to 1 and clears datasHelp before requesting, so the first
 * page replaces the list instead of extending it.
 */
package com.dorlavo.beiligong.view.found;

import com.dorlavo.jcom.view.RefreshListView;

class NearbyAlumeActivityRefreshListener implements RefreshListView.OnRefreshListener {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityRefreshListener(NearbyAlumeActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onRefresh() {
		owner.page = 1;
		owner.datasHelp.clear();
		owner.request();
	}

}
