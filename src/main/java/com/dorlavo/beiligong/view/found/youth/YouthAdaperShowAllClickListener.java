/*
 * Expands a feed entry's text when its show-all control is tapped. It passes the row's holder and
 * position to the adapter's showMoreIntroduction, which works on that holder's views.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperShowAllClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final YouthAdaper.Holder holder;
  private final int position;

  YouthAdaperShowAllClickListener(YouthAdaper paramYouthAdaper, YouthAdaper.Holder paramHolder, int paramInt)
  {
    this.adaper = paramYouthAdaper;
    this.holder = paramHolder;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.showMoreIntroduction(this.holder, this.position);
  }
}
