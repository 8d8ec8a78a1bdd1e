/*
 * Reacts to scrolling of the post page's list. onScroll shows the act_dongtai_ll02 bar only when
 * the first visible row is the last row. Every scroll-state change sends message 2 to the page's
 * handler. A fling also closes the comment bar and its keyboard if they are open.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dorlavo.beiligong.utils.UIUtils;

class PostDetailListScrollListener implements OnScrollListener {
	final PostDetail postDetail;

	PostDetailListScrollListener(PostDetail postDetail) {
		this.postDetail = postDetail;
	}

	@Override
	public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalCount) {

		// With 10 rows, the bar shows only when row 9 is the first visible row. With 0 rows,
		// totalCount - 1 is -1, which never matches, so the bar stays hidden.
		if (firstItem == totalCount - 1) {
			postDetail.act_dongtai_ll02.setVisibility(View.VISIBLE);

		} else {
			postDetail.act_dongtai_ll02.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		postDetail.footView.getY();
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			postDetail.handler.sendEmptyMessage(2);
			UIUtils.log("3.footview---" + postDetail.footView.getY() + "---topView.getY()--"
					+ postDetail.topView.getY());
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滑动时

			postDetail.handler.sendEmptyMessage(2);
			UIUtils.log("2.footview---" + postDetail.footView.getY() + "---listview--"
					+ postDetail.topView.getY());
			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			postDetail.handler.sendEmptyMessage(2);

			// This check runs only on a fling. Touch scrolling and idle leave the comment bar as
			// it is.
			if (postDetail.rl_bottom.getVisibility() == View.VISIBLE) {
				postDetail.rl_bottom.setVisibility(View.GONE);
				UIUtils.hideKeyboard(postDetail.contentEditText, postDetail);
			}

			UIUtils.log("1.footview---" + postDetail.footView.getY() + "---listview--"
					+ postDetail.topView.getY());

			break;
		}

	}

}
