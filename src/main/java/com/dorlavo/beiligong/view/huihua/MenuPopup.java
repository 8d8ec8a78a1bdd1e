/*
 * Builds the popup menu from popup_menu_message at wrap-content size, with three items: group
 * chat, new friends and notifications. Each tap dismisses the popup first and then opens the
 * matching page with PageNavigator.toPageKeepSelf. The show animation grows the menu from its
 * top-right corner while fading it in.
 */
package com.dorlavo.beiligong.view.huihua;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.dorlavo.beiligong.PageDataKey;
import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.PageRouter;

/**
 * 消息页标题栏“+”弹出的菜单：发起群聊、新朋友、消息通知
 */
public class MenuPopup extends BasePopupWindow implements View.OnClickListener {

	public MenuPopup(Activity context) {
		super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupView.findViewById(R.id.menu_popup_group_chat).setOnClickListener(this);
		mPopupView.findViewById(R.id.menu_popup_new_friends).setOnClickListener(this);
		mPopupView.findViewById(R.id.menu_popup_notify).setOnClickListener(this);
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.popup_menu_message);
	}

	@Override
	public View getAnimaView() {
		return mPopupView.findViewById(R.id.menu_popup_container);
	}

	@Override
	protected View getClickToDismissView() {
		return null;
	}

	@Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		// The arguments scale from 0 to 1 on both axes, with the pivot at 1 on x and 0 on y
		// relative to the view, which is the top-right corner. The set's shared decelerate
		// interpolator applies to both the scale and the alpha animation.
		set.addAnimation(getScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the id is checked, so it closes for every click, including
		// ids not listed below.
		dismiss();
		switch (v.getId()) {
		case R.id.menu_popup_group_chat:
			// 选择联系人发起群聊（自己不可选）
			PageParams params = PageRouter.paramsFor(PageDataKey.selectContact);
			params.put("xuanChuLiFangShi", 3);
			params.put("src_type", 2);
			List<String> banSelectIds = new ArrayList<String>();
			// The current user's id is banned, so the user cannot select themselves.
			banSelectIds.add(LocalBusiness.getUserId());
			params.put("banSelectIds", banSelectIds);
			PageNavigator.toPageKeepSelf(PageDataKey.selectContact);
			break;
		case R.id.menu_popup_new_friends:
			PageNavigator.toPageKeepSelf(PageDataKey.newFriends);
			break;
		case R.id.menu_popup_notify:
			PageNavigator.toPageKeepSelf(PageDataKey.messageNotify);
			break;
		}
	}
}
