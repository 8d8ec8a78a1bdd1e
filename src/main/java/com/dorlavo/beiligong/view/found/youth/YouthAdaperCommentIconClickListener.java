/*
 * Starts a top-level comment on a feed entry when its comment icon is tapped. It records the row
 * position and prepares a draft Commentlist in the adapter, authored by the current user. It then
 * points the adapter at the entry's owner and photo and sets the input hint.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

class YouthAdaperCommentIconClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final YouthBean bean;

  YouthAdaperCommentIconClickListener(YouthAdaper paramYouthAdaper, int paramInt, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.iTemPoston = this.postion;
    this.adaper.setViewAble(1);
    // Empty commentid and empty beihuifu fields mark the draft as a comment on the photo itself
    // rather than a reply.
    this.adaper.iCommentItem = new Commentlist();
    this.adaper.iCommentItem.commentid = "";
    this.adaper.iCommentItem.commentpeopleid = this.adaper.userId;
    this.adaper.iCommentItem.commentpeoplename = this.adaper.userName;
    this.adaper.iCommentItem.beihuifupeopleid = "";
    this.adaper.iCommentItem.beihuifupeoplename = "";
    this.adaper.iCommentItem.commenttime = "";
    this.adaper.setComment(this.bean.userid, this.bean.photoid, "");
    this.adaper.setEditextHit(1, "");
  }
}
