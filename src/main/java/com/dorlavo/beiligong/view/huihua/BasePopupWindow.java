/*
 * Wraps a PopupWindow that a subclass fills. The constructor builds the window around the
 * subclass's content view and wires an optional dismiss view. showPopupWindow drops the window
 * below an anchor and then plays the subclass's animation on the chosen view. The scale and alpha
 * helpers give subclasses ready-made 300 ms animations.
 */
package com.dorlavo.beiligong.view.huihua;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 带弹出动画的PopupWindow基类：子类给出内容布局 {@link #getPopupView()}、做动画的View {@link #getAnimaView()}、
 * 点击即关闭的View和弹出动画。
 */
public abstract class BasePopupWindow implements ViewCreate {

	private static final int ANIMATION_DURATION = 300;

	protected Activity mContext;
	protected View mPopupView;
	protected PopupWindow mPopupWindow;

	/**
	 * getPopupView runs inside this superclass constructor, before the subclass's own fields are
	 * set, so it must not depend on them. mContext is assigned first so that getPopupView can
	 * inflate with getPopupViewById.
	 */
	public BasePopupWindow(Activity context, int width, int height) {
		mContext = context;
		mPopupView = getPopupView();
		mPopupView.setFocusableInTouchMode(true);
		mPopupWindow = new PopupWindow(mPopupView, width, height);
		// A non-null background, together with the outside-touchable and focusable settings, lets
		// a touch outside the window or the back key close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		View dismissView = getClickToDismissView();
		if (dismissView != null) {
			dismissView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	protected abstract Animation getShowAnimation();

	/** 点击后关闭弹窗的View，没有时返回null */
	protected abstract View getClickToDismissView();

	/** 在anchor下方弹出并播放弹出动画 */
	public void showPopupWindow(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
		View animaView = getAnimaView();
		Animation animation = getShowAnimation();
		// Either value may be null, in which case the window appears without animation.
		if (animaView != null && animation != null) {
			animaView.startAnimation(animation);
		}
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public View getPopupViewById(int layoutId) {
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotXValue, int pivotYType, float pivotYValue) {
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		animation.setDuration(ANIMATION_DURATION);
		// Fill-after keeps the end state, so the view stays at its final scale or alpha after the
		// animation.
		animation.setFillAfter(true);
		return animation;
	}

	protected Animation getDefaultAlphaAnimation() {
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(ANIMATION_DURATION);
		animation.setFillAfter(true);
		return animation;
	}
}
