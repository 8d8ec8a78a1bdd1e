/*
 * Opens ActivityListActivity for the group's activities. The extras are groupId, masterlist, the
 * activity's type under "mtype", groupHolderid and a fixed "flag". They are written into a new
 * Bundle that replaces the activity's shared bundle field.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 校友活动的点击事件
 */
class QunDetailActivityViewAllHuodongClickListener implements View.OnClickListener {

    final QunDetailActivity activity;

    QunDetailActivityViewAllHuodongClickListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Replacing the shared bundle drops keys left by the posts listener, such as "type".
        activity.bundle = new Bundle();
        activity.bundle.putString("groupId", activity.groupId);

        // When activityArray is null, masterlist gets a fixed string of its own. Otherwise it gets
        // the admin array's JSON text, or "null" when there are no admins.
        if(activity.activityArray == null){
            activity.bundle.putString("masterlist", "hehe");
        }else{
            activity.bundle.putString("masterlist", activity.adminDataArray == null ? "null" : activity.adminDataArray.toString());
        }

        activity.bundle.putInt("mtype", activity.type);
        activity.bundle.putString("groupHolderid", activity.groupHolderid);
        activity.bundle.putString("flag", "校友活动");
        activity.bundle.putInt("", activity.QunZhuid);

        Intent intent = new Intent(activity, ActivityListActivity.class);
        intent.putExtras(activity.bundle);

        activity.startActivity(intent);
    }
}
