/*
 * A clickable text span for one zanlist entry: a click clears YouthActivity.refeshTag, puts the
 * entry's userid under "friendId" in the myPhoto page params, then opens that page, while drawing
 * colors the text from the adapter's icontext resources.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dorlavo.beiligong.PageDataKey;

import unnamed.PageNavigator;
import unnamed.PageRouter;

class YouthAdaper$CustomizedClickableSpan extends ClickableSpan
{
  final YouthAdaper adaper;
  private zanlist item;

  public YouthAdaper$CustomizedClickableSpan(YouthAdaper paramYouthAdaper, zanlist paramZanlist)
  {
    this.adaper = paramYouthAdaper;
    this.item = paramZanlist;
  }

  @Override
  public void onClick(View paramView)
  {
    YouthActivity.refeshTag = false;
    PageRouter.getParams(PageDataKey.myPhoto).put("friendId", this.item.userid);
    PageNavigator.open(PageDataKey.myPhoto);
  }

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    paramTextPaint.setColor(this.adaper.icontext.getResources().getColor(R.color.textcolor5));
    // Applied after setColor, which also sets alpha, so 200 of 255 makes the text slightly
    // translucent; not calling super also skips ClickableSpan's default underline and link color.
    paramTextPaint.setAlpha(200);
  }
}
