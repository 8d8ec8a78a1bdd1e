package com.dorlavo.beiligong.view.widget;

import com.dorlavo.jcom.widget.imagehandle.OnSingleClickListener;

import unnamed.PageNavigator;

class BigImageScanActivityClosure2 implements OnSingleClickListener {
    final BigImageScanActivity activity;

    BigImageScanActivityClosure2(BigImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick() {
        PageNavigator.goBack();
    }
}
