package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperClosure18
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;

  YouthAdaperClosure18(YouthAdaper paramYouthAdaper)
  {
    this.adaper = paramYouthAdaper;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
