/*
 * Loads the next page of group posts. It increments page before requesting, so after a refresh
 * sets page to 1, the first load-more asks for page 2.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import com.dorlavo.jcom.view.RefreshListView;

class QunDetailActivityDynamicLoadMoreListener implements RefreshListView.OnLoadListener {

    final QunDetailActivity activity;

    QunDetailActivityDynamicLoadMoreListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onLoad() {
        activity.page ++;
        activity.requestDynamicData(activity.page);
    }
}
