/*
 * Opens the photo page of the person a reply was addressed to, when that name in a comment line is
 * tapped. It records the row position, logs the replied-to id and name, and passes
 * beihuifupeopleid as "friendId". It clears YouthActivity.refeshTag after navigating.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.util.Log;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

class YouthAdaperRepliedPeopleClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final int postion;
  private final Commentlist finalItem;

  YouthAdaperRepliedPeopleClickListener(YouthAdaper paramYouthAdaper, int paramInt, Commentlist paramCommentlist)
  {
    this.adaper = paramYouthAdaper;
    this.postion = paramInt;
    this.finalItem = paramCommentlist;
  }

  @Override
  public void onClick(View paramView)
  {
    this.adaper.iTemPoston = this.postion;
    Log.e("jordan", "点击被回复的人" + this.finalItem.beihuifupeopleid + "------finalItem.beihuifupeoplename" + this.finalItem.beihuifupeoplename);
    // Using beihuifupeopleid rather than commentpeopleid lets one reply line link its two people
    // to different pages.
    PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", this.finalItem.beihuifupeopleid);
    PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
    YouthActivity.refeshTag = false;
  }
}
