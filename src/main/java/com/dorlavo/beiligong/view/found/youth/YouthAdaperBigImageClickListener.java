/*
 * Forwards a tap on one image of a feed entry to the adapter's toBiGImage, with the entry's photo
 * id, owner id and time and the tapped image's index.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperBigImageClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final YouthBean bean;
  private final int index;

  YouthAdaperBigImageClickListener(YouthAdaper paramYouthAdaper, YouthBean paramYouthBean, int paramInt)
  {
    this.adaper = paramYouthAdaper;
    this.bean = paramYouthBean;
    this.index = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.toBiGImage(this.bean.photoid, this.bean.userid, this.index, this.bean.time);
  }
}
