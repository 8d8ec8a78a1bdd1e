package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperClosure5
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final YouthBean bean;

  YouthAdaperClosure5(YouthAdaper paramYouthAdaper, int paramInt, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.adaper.iTemPoston = this.postion;
    this.adaper.requestDelPhoto(this.bean.photoid);
    paramDialogInterface.dismiss();
  }
}
