package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperClosure17
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;
  private final int finalcommentPostion;
  private final Commentlist finalItem;
  private final YouthBean bean;

  YouthAdaperClosure17(YouthAdaper paramYouthAdaper, int paramInt, Commentlist paramCommentlist, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.finalcommentPostion = paramInt;
    this.finalItem = paramCommentlist;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.adaper.commentPostion = this.finalcommentPostion;
    this.adaper.requestDeleteComment(this.finalItem.commentid, this.bean.photoid);
    paramDialogInterface.dismiss();
  }
}
