package com.dorlavo.beiligong.view.me;

import com.dorlavo.jcom.view.RefreshListView;

class MineHuodongActivityClosure9 implements RefreshListView.OnRefreshListener {
    final MineHuodongActivity activity;
    
    MineHuodongActivityClosure9(final MineHuodongActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        this.activity.searchpage = 1;
        this.activity.publicjsonArrayHelper.clear();
        this.activity.getJoinData();
    }
}
