/*
 * A small popup menu shown as a drop-down beside an anchor view, shifted left and up by pixel
 * amounts scaled by k, which grows in with a scale-and-fade animation. Clicks on its three menu
 * items each open a page while keeping the current one; the group-chat item first fills the
 * contact picker's params, barring the current user from selection.
 */
package com.dorlavo.beiligong.view.found.youth;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;
import com.dorlavo.beiligong.view.huihua.BasePopupWindow;

import java.util.ArrayList;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

public class YouthPopup extends BasePopupWindow
  implements View.OnClickListener
{
  /**
   * Multiplier for the fixed offsets in showPopupWindow; with k = 2 the shifts become 330 and 10
   * pixels.
   */
  private double k;
  private int[] viewLocation = new int[2];

  public YouthPopup(Activity paramActivity, double paramDouble)
  {
    super(paramActivity, -2, -2);
    this.k = paramDouble;
  }

  @Override
  public View getAnimaView()
  {
    return this.mPopupView.findViewById(R.id.menu_popup_container);
  }

  @Override
  protected View getClickToDismissView()
  {
    return null;
  }

  @Override
  public View getPopupView()
  {
    return getPopupViewById(R.layout.popup_menu_message);
  }

  @Override
  protected Animation getShowAnimation()
  {
    AnimationSet localAnimationSet = new AnimationSet(true);
    localAnimationSet.setInterpolator(new DecelerateInterpolator());
    // Scales both axes from 0 to 1; pivot type 1 (Animation.RELATIVE_TO_SELF) at x 1.0, y 0.0 puts
    // the origin at the top-right corner.
    localAnimationSet.addAnimation(getScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 1.0F, 1, 0.0F));
    localAnimationSet.addAnimation(getDefaultAlphaAnimation());
    return localAnimationSet;
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.menu_popup_group_chat:
    {
      PageParams localPageParams = PageRouter.paramsFor(PageDataKey.selectContact);
      localPageParams.put("xuanChuLiFangShi", 3);
      localPageParams.put("src_type", 2);
      // The current user's id goes in as the only banned id.
      ArrayList localArrayList = new ArrayList();
      localArrayList.add(LocalBusiness.getUserId());
      localPageParams.put("banSelectIds", localArrayList);
      PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
      break;
    }
    case R.id.menu_popup_new_friends:
      PageNavigator.toPageKeepSelf(PageDataKey.newFriends);
      break;
    case R.id.menu_popup_notify:
      PageNavigator.toPageKeepSelf(PageDataKey.messageNotify);
      break;
    default:
      break;
    }
  }

  @Override
  public void showPopupWindow(View paramView)
  {
    try
    {
      paramView.getLocationOnScreen(this.viewLocation);
      // Example: anchor 40 wide and 30 high with k = 2 gives x = -40 - 330 = -370 and y = -30 - 10
      // = -40, so the popup sits left of and above the anchor.
      this.mPopupWindow.showAsDropDown(paramView, -paramView.getWidth() - (int)(165.0D * this.k), -paramView.getHeight() - (int)(5.0D * this.k));
      getPopupView().startAnimation(getShowAnimation());
    }
    catch (Exception localException)
    {
      // Any failure while showing is logged and dropped, so the popup simply does not appear.
      Log.w("error", "error");
    }
  }
}
