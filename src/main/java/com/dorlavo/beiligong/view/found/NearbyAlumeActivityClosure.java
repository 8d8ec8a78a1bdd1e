package com.dorlavo.beiligong.view.found;

import com.dorlavo.jcom.view.RefreshListView;

class NearbyAlumeActivityClosure implements RefreshListView.OnLoadListener {

	final NearbyAlumeActivity owner;

	NearbyAlumeActivityClosure(NearbyAlumeActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void onLoad() {
		owner.page = owner.page + 1;
		owner.request();
	}
}
