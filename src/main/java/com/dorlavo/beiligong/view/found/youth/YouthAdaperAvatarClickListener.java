/*
 * Opens the photo page of a feed entry's poster when the avatar is tapped. It clears the static
 * YouthActivity.refeshTag, passes the poster's user id as "friendId" and navigates with
 * toPageKeepSelf.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

class YouthAdaperAvatarClickListener
  implements View.OnClickListener
{
  final YouthAdaper adaper;
  private final YouthBean bean;

  YouthAdaperAvatarClickListener(YouthAdaper paramYouthAdaper, YouthBean paramYouthBean)
  {
    this.adaper = paramYouthAdaper;
    this.bean = paramYouthBean;
  }

  @Override
  public void onClick(View paramView)
  {
    YouthActivity.refeshTag = false;
    // The parameter is stored before the navigation call, so it is already in place when the page
    // is opened.
    PageRouter.paramsFor(PageDataKey.myPhoto).put("friendId", this.bean.userid);
    PageNavigator.toPageKeepSelf(PageDataKey.myPhoto);
  }
}
