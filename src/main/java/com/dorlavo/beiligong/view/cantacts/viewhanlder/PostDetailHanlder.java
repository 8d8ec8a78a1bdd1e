/*
 * Fades the post detail title bar from transparent to the theme button color as the top area
 * scrolls up, keeping the bar's RGB and changing only its alpha.
 */
package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.cantacts.group.PostDetail;

/**
 * 动态详情页的界面处理
 */
public class PostDetailHanlder {

	private final PostDetail postDetail;

	public PostDetailHanlder(PostDetail postDetail) {
		this.postDetail = postDetail;
	}

	/**
	 * 顶部话题区域往上滑出时，标题栏背景由透明渐变为主题色（按钮图标不变）
	 */
	public void setTopBackgroud(View topView, RelativeLayout titleBackground, ImageView back, ImageView delete) {
		// The distance the top view can move before it is hidden behind the bar. It is at least 1,
		// so the ratio below never divides by zero.
		float range = Math.max(topView.getHeight() - titleBackground.getHeight(), 1);
		// 头部被列表回收（不在屏幕上）时视为完全滑出
		float ratio = topView.getParent() == null ? 1f : Math.min(1f, Math.max(0f, -topView.getTop() / range));
		int color = postDetail.getResources().getColor(R.color.button_color);
		// The ratio is scaled into the alpha byte. For example, with top height 300, bar 100 and
		// top at -100, ratio is 0.5 and alpha 127.
		titleBackground.setBackgroundColor((color & 0xffffff) | ((int) (255 * ratio) << 24));
	}
}
