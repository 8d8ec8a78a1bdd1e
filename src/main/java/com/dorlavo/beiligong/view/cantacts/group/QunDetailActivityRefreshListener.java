/*
 * Pull-to-refresh for the group page. It resets page to 1 and greys both the posts tab and the
 * activities tab, labels and underlines. It then requests the group's basic data, pinned items,
 * first page of posts and activities, and finally calls setDynamicData and setActivityData.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.graphics.Color;
import android.widget.TextView;

import com.dorlavo.beiligong.R;
import com.dorlavo.jcom.view.RefreshListView;

class QunDetailActivityRefreshListener implements RefreshListView.OnRefreshListener {

    final QunDetailActivity activity;

    QunDetailActivityRefreshListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onRefresh() {
        // Reset first so requestDynamicData below asks for page 1, and the next load-more
        // continues from page 2.
        activity.page = 1;

        ((TextView)activity.findViewById(R.id.qun_dongtai)).setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
        ((TextView)activity.findViewById(R.id.dongtai_text)).setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
        ((TextView)activity.findViewById(R.id.dongtai_text)).setBackgroundResource(R.drawable.dontgai_bg);

        ((TextView)activity.findViewById(R.id.qun_huodong)).setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
        ((TextView)activity.findViewById(R.id.huodong_text)).setTextColor(Color.rgb(0xc9, 0xc9, 0xc9));
        ((TextView)activity.findViewById(R.id.huodong_text)).setBackgroundResource(R.drawable.dontgai_bg);

        // 请求群基本数据
        activity.setQunData();

        // 请求置顶数据
        activity.setZhiding();

        //请求群动态
        activity.requestDynamicData(activity.page);

        // 请求校友活动
        activity.requestActivityData();

        // These two run right after the requests are issued.
        activity.setDynamicData();

        activity.setActivityData();

    }
}
