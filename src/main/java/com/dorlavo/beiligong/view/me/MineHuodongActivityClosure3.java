package com.dorlavo.beiligong.view.me;

import com.dorlavo.jcom.view.RefreshListView;

class MineHuodongActivityClosure3 implements RefreshListView.OnLoadListener {
    final MineHuodongActivity activity;
    
    MineHuodongActivityClosure3(final MineHuodongActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoad() {
        this.activity.joinpage += 1;
        this.activity.getJoinData();
    }
}
