/*
 * Opens DongtaiListActivity for the group's posts. The extras are groupId, a masterlist string and
 * type 1, packed into a new Bundle that is also stored in the activity's shared bundle field.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 群动态按钮点击事件
 */
class QunDetailActivityViewAllDynamicClickListener implements View.OnClickListener {

    final QunDetailActivity activity;

    QunDetailActivityViewAllDynamicClickListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click keeps keys that another listener put into the shared field
        // (such as flag or mtype) out of this intent.
        activity.bundle = new Bundle();
        activity.bundle.putString("groupId", activity.groupId);

        // masterlist is the text "null" when dynamicArray or adminDataArray is null; otherwise it
        // is the admin array's JSON text.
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
