/*
 * Confirms deletion of a whole feed entry. It records the row position in iTemPoston, requests
 * deletion by photo id and then dismisses the dialog.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperDeletePhotoConfirmListener
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final YouthBean bean;

  YouthAdaperDeletePhotoConfirmListener(YouthAdaper paramYouthAdaper, int paramInt, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The position is set before the request, in the same order the comment and like listeners
    // use.
    this.adaper.iTemPoston = this.postion;
    this.adaper.requestDelPhoto(this.bean.photoid);
    paramDialogInterface.dismiss();
  }
}
