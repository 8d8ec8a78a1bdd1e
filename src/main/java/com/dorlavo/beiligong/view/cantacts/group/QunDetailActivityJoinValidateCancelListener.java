/*
 * Handles the cancel button of the join-verification dialog: it only dismisses the dialog, and no
 * join request is sent.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class QunDetailActivityJoinValidateCancelListener implements DialogInterface.OnClickListener {

    final QunDetailActivity activity;

    QunDetailActivityJoinValidateCancelListener(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
