/*
 * Parses the response as JSON and takes its "datalist" array. It logs that array and hands it,
 * together with the activity's topRView, to qunDetailHanlder.setTopData.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopDataRunnable implements Runnable {

    final QunDetailActivityTopDataResponseHandler parent;
    private final String response;

    TopDataRunnable(QunDetailActivityTopDataResponseHandler parent, String str) {
        this.parent = parent;
        this.response = str;
    }

    @Override
    public void run() {
        try {
        JSONArray jsr = new JSONObject(response).getJSONArray("datalist");
        Log.i("zhidingshuju", jsr.toString());
        parent.activity.qunDetailHanlder.setTopData(jsr, parent.activity.topRView);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }
}
