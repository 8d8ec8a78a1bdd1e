/*
 * Collects the join-verification answers and sends the join request. Each list entry is a Map with
 * a "name" TextView and a "value" EditText. Their texts are joined, and the result is stored in
 * verifyparams before sendJoinRequest.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavo.beiligong.utils.LogUtils;

import java.util.List;
import java.util.Map;

class QunDetailActivityJoinValidateConfirmListener implements DialogInterface.OnClickListener {

    final QunDetailActivity activity;
    private final List list;

    QunDetailActivityJoinValidateConfirmListener(QunDetailActivity qunDetailActivity, List dialoglist) {
        activity = qunDetailActivity;
        list = dialoglist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < list.size(); i++) {
            String name = ((TextView) ((Map) list.get(i)).get("name")).getText()
                    .toString();
            String value = ((EditText) ((Map) list.get(i)).get("value")).getText()
                    .toString();
            // Entries ("Name:", "A") and ("Class:", "3") build "Name:A,Class:3,". The trailing
            // comma is cut below.
            sb.append(name + value + ",");
        }

        LogUtils.i("点击确定按钮啊>>>" + sb.toString());

        // With an empty list, sb is empty and substring(0, -1) throws, so sendJoinRequest is not
        // reached.
        activity.verifyparams = sb.substring(0, sb.length() - 1).toString();

        activity.sendJoinRequest();

        dialog.dismiss();
    }
}
