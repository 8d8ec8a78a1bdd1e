package com.dorlavo.beiligong.view.cantacts.group;

import com.dorlavo.jcom.view.RefreshListView;

class QunDetailActivityClosure3 implements RefreshListView.OnLoadListener {

    final QunDetailActivity activity;

    QunDetailActivityClosure3(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onLoad() {
        activity.page ++;
        activity.requestDynamicData(activity.page);
    }
}
