/*
 * Opens DongtaiListActivity with a fresh Bundle that is also kept in activity.bundle. The bundle
 * holds groupId, type 1 and "masterlist". masterlist is the JSON text of adminDataArray. It is the
 * string "null" when either dynamicArray or adminDataArray is null.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 点击进入群动态页面
 */
class QunDetailActivityDynamicTabViewAllClickListener implements View.OnClickListener {

    final QunDetailActivity activity;

    QunDetailActivityDynamicTabViewAllClickListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.bundle = new Bundle();
        activity.bundle.putString("groupId", activity.groupId);

        if(activity.dynamicArray == null){
            activity.bundle.putString("masterlist", "null");
        }else{
            activity.bundle.putString("masterlist", activity.adminDataArray == null ? "null" : activity.adminDataArray.toString());
        }
        activity.bundle.putInt("type", 1);

        Intent intent = new Intent(activity, DongtaiListActivity.class);
        intent.putExtras(activity.bundle);

        activity.startActivity(intent);
    }
}
