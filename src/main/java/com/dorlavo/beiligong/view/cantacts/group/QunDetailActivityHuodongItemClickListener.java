/*
 * Handles a tap on a group activity row. It opens the activity's detail through
 * goHotActivityDetail with the entry's "AtInfoList" UserID and Id, the groupId and postUrl.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组活动的点击事件
 */
class QunDetailActivityHuodongItemClickListener implements AdapterView.OnItemClickListener {

    final QunDetailActivity activity;

    QunDetailActivityHuodongItemClickListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the adapter index instead of position, and each
        // getItem call below uses it.
        int postion = (int) id;
        try {
            Log.i("群组活动某一点击条目:", ((JSONObject) activity.qunzuHuodongAdapter.getItem(postion))
                    .getJSONObject("AtInfoList").toString());
            activity.qunDetailHanlder.goHotActivityDetail(((JSONObject) activity.qunzuHuodongAdapter.getItem(postion))
                            .getJSONObject("AtInfoList").optString("UserID"), activity.groupId,
                    ((JSONObject) activity.qunzuHuodongAdapter.getItem(postion)).getJSONObject("AtInfoList")
                            .optString("Id"), activity.postUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            activity.selectSign();
        }
    }
}
