/*
 * Does the same as YouthAdaperZanIconClickListener, but for a tap on the like text. It records the
 * row position, builds a zanlist for the current user and calls requestPhotoZanManage with the
 * entry's owner id and photo id.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperZanTextClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final YouthBean bean;

  YouthAdaperZanTextClickListener(YouthAdaper paramYouthAdaper, int paramInt, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.iTemPoston = this.postion;
    this.adaper.iZanlistiTEM = new zanlist();
    this.adaper.iZanlistiTEM.userid = this.adaper.userId;
    this.adaper.iZanlistiTEM.username = this.adaper.userName;
    this.adaper.requestPhotoZanManage(this.bean.userid, this.bean.photoid);
  }
}
