/*
 * Load-more hook of the nearby list. It advances the owner's page counter by one before calling
 * request, which is expected to read it.
 */
package com.dorlavo.beiligong.view.found;

import com.dorlavo.jcom.view.RefreshListView;

class NearbyAlumeActivityLoadMoreListener implements RefreshListView.OnLoadListener {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityLoadMoreListener(NearbyAlumeActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onLoad() {
		owner.page = owner.page + 1;
		owner.request();
	}
}
