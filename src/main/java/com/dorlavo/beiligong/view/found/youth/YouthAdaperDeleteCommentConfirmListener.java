/*
 * Confirms deletion of one comment. It stores the comment's index in the adapter's commentPostion,
 * asks the adapter to delete the comment by comment id and photo id, and dismisses the dialog.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.content.DialogInterface;

class YouthAdaperDeleteCommentConfirmListener
  implements DialogInterface.OnClickListener
{
  final YouthAdaper adaper;
  private final int finalcommentPostion;
  private final Commentlist finalItem;
  private final YouthBean bean;

  YouthAdaperDeleteCommentConfirmListener(YouthAdaper paramYouthAdaper, int paramInt, Commentlist paramCommentlist, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.finalcommentPostion = paramInt;
    this.finalItem = paramCommentlist;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The index is stored before the request is made, so it is already set by the time the adapter
    // handles the deletion.
    this.adaper.commentPostion = this.finalcommentPostion;
    this.adaper.requestDeleteComment(this.finalItem.commentid, this.bean.photoid);
    paramDialogInterface.dismiss();
  }
}
