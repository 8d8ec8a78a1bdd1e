/*
 * Handles the group's activity-list response. On failure it shows a "network request failed"
 * toast. On success it stores the "atlist" array in activityArray, "PostUrl" in postUrl, and
 * "atCount" in mAtCount when it is numeric. It then always calls setActivityData, and calls
 * selectSign when ifcheck is 1.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorlavo.beiligong.utils.StringTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringResponseHandler;

class QunDetailActivityGetAtCoterieResponseHandler extends StringResponseHandler {

    final QunDetailActivity activity;

    QunDetailActivityGetAtCoterieResponseHandler(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onFailure(int statusCode, String response) {
        super.onFailure(statusCode, response);
        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
		try {
		    Log.i("groupdetail", response.toString());
			JSONObject jb = new JSONObject(response);
			// getJSONArray throws when "atlist" is missing. That skips mAtCount, activityArray and
			// postUrl, which keep their old values, but the calls after the catch still run.
			JSONArray jsr = jb.getJSONArray("atlist");
			String mCount = jb.optString("atCount");

			// An empty or non-numeric atCount leaves mAtCount unchanged instead of failing
			// parseInt.
			if(!TextUtils.isEmpty(mCount) && StringTools.getCheckNumber(mCount))
            {
                activity.mAtCount = Integer.parseInt(jb.optString("atCount"));

            }

			activity.activityArray = jsr;
            activity.postUrl = jb.optString("PostUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // 显示校友活动
        activity.setActivityData();
        if (activity.ifcheck == 1) {
            //校友活动点击签到
            activity.selectSign();
        }

    }
}
