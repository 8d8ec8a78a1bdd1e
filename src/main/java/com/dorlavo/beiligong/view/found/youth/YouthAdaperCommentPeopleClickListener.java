/*
 * Opens the photo page of a comment's author when the author's name in a comment line is tapped.
 * It passes commentpeopleid as "friendId" after recording the row position in the adapter.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

class YouthAdaperCommentPeopleClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final Commentlist finalItem;

  YouthAdaperCommentPeopleClickListener(YouthAdaper paramYouthAdaper, int paramInt, Commentlist paramCommentlist)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.finalItem = paramCommentlist;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.iTemPoston = this.postion;
    PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", this.finalItem.commentpeopleid);
    PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
    // This listener clears the static flag after navigating, while the avatar and name listeners
    // clear it before.
    YouthActivity.refeshTag = false;
  }
}
