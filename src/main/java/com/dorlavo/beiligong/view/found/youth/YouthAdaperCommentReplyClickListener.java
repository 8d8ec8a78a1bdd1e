/*
 * Handles a tap on a comment line. If the current user wrote the comment, the tap only toggles
 * that comment's delete label. Otherwise it hides the label and prepares a reply draft aimed at
 * the comment's author. It also sets the hint to the author's name and points the adapter at that
 * comment.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class YouthAdaperCommentReplyClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final Commentlist finalItem;
  private final int postion;
  private final TextView tv_delete;
  private final YouthBean bean;

  YouthAdaperCommentReplyClickListener(YouthAdaper paramYouthAdaper, Commentlist paramCommentlist, int paramInt, TextView paramTextView, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.finalItem = paramCommentlist;
    this.postion = paramInt;
    this.tv_delete = paramTextView;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    Log.e("jordan", "finalItem.commentpeopleid" + this.finalItem.commentpeopleid + "userId" + this.adaper.userId);
    this.adaper.iTemPoston = this.postion;
    // Authorship is decided by comparing the comment's author id with the adapter's userId string.
    if (this.finalItem.commentpeopleid.equals(this.adaper.userId))
    {
      // A first tap on one's own comment shows the delete label, and a second tap hides it again.
      if (this.tv_delete.getVisibility() == 8)
        this.tv_delete.setVisibility(View.VISIBLE);
      else
        this.tv_delete.setVisibility(View.GONE);
      return;
    }
    this.tv_delete.setVisibility(View.GONE);
    this.adaper.setViewAble(1);
    this.adaper.iCommentItem = new Commentlist();
    // Unlike a top-level comment, the draft takes the adapter's current commentId and names the
    // replied-to person in the beihuifu fields.
    this.adaper.iCommentItem.commentid = this.adaper.commentId;
    this.adaper.iCommentItem.commentpeopleid = this.adaper.userId;
    this.adaper.iCommentItem.commentpeoplename = this.adaper.userName;
    this.adaper.iCommentItem.beihuifupeopleid = this.finalItem.commentpeopleid;
    this.adaper.iCommentItem.beihuifupeoplename = this.finalItem.commentpeoplename;
    this.adaper.iCommentItem.commenttime = "";
    this.adaper.setEditextHit(2, this.finalItem.commentpeoplename);
    // The target passed here is the comment's author, not the photo owner, and the parent id is
    // finalItem.commentid.
    this.adaper.setComment(this.finalItem.commentpeopleid, this.bean.photoid, this.finalItem.commentid);
  }
}
