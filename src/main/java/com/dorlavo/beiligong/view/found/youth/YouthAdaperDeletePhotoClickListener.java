/*
 * Hands a tap on a feed entry's delete control to the adapter's showDialogZhiqingchun with the row
 * position and the entry. The request itself is sent by YouthAdaperDeletePhotoConfirmListener.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperDeletePhotoClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final YouthBean bean;

  YouthAdaperDeletePhotoClickListener(YouthAdaper paramYouthAdaper, int paramInt, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.showDialogZhiqingchun(this.postion, this.bean);
  }
}
