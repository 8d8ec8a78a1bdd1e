/*
 * Hands a tap on a comment's delete label to the adapter's showDialog, together with the comment's
 * index within the entry, the comment and the entry. The delete request itself is sent by
 * YouthAdaperDeleteCommentConfirmListener.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperDeleteCommentClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int finalcommentPostion;
  private final Commentlist finalItem;
  private final YouthBean bean;

  YouthAdaperDeleteCommentClickListener(YouthAdaper paramYouthAdaper, int paramInt, Commentlist paramCommentlist, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.finalcommentPostion = paramInt;
    this.finalItem = paramCommentlist;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.showDialog(this.finalcommentPostion, this.finalItem, this.bean);
  }
}
