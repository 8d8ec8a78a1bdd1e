package com.dorlavo.beiligong.view.cantacts.group;

import android.content.DialogInterface;

class QunDetailActivityClosure10 implements DialogInterface.OnClickListener {

    final QunDetailActivity activity;

    QunDetailActivityClosure10(QunDetailActivity qunDetailActivity) {
        activity = qunDetailActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
