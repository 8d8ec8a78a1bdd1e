/*
 * A LinearLayout around one AdapterView that adds pull-down refresh at the top and pull-up loading
 * at the bottom. After inflation it adds a header bar hidden above by a negative top margin and a
 * footer bar below the content. Dragging scrolls the whole layout so one bar comes into view.
 * onInterceptTouchEvent takes over a drag only when the content is at its top or bottom and the
 * matching listener is set. onTouchEvent then follows the finger at half speed, and on release
 * past one bar height it sets refreshing and calls the listener. Until onHeaderRefreshComplete or
 * onFooterRefreshComplete runs, touches are not intercepted and the bar stays shown.
 */
package com.dorlavo.beiligong.view.found;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个GridView/ListView的容器：在顶部下拉刷新、在底部上拉加载更多
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final int barHeight;
	private final int touchSlop;
	private TextView header;
	private TextView footer;
	private AdapterView<?> content;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Both bars are 50 dp tall, converted to pixels with the screen density.
		barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				// If there are several AdapterView children, the last one is used for the top and
				// bottom checks.
				content = (AdapterView<?>) getChildAt(i);
			}
		}
		header = newBar();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight; // 藏在内容上方
		addView(header, 0, lp);
		footer = newBar();
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight)); // 排在内容下方，超出可见区域
	}

	private TextView newBar() {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		return bar;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		// Both completion methods clear the lock and scroll back to rest, so either one ends
		// either kind of refresh.
		scrollTo(0, 0);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
	}

	private boolean atTop() {
		// Missing or empty content counts as at the top. Otherwise the first item must be visible
		// with its top not above the top padding.
		return content == null || content.getChildCount() == 0 || content.getFirstVisiblePosition() == 0
				&& content.getChildAt(0).getTop() >= content.getPaddingTop();
	}

	private boolean atBottom() {
		if (content == null || content.getChildCount() == 0) {
			return true;
		}
		View last = content.getChildAt(content.getChildCount() - 1);
		// The last item must be visible and its bottom must lie inside the bottom padding.
		return content.getLastVisiblePosition() == content.getCount() - 1
				&& last.getBottom() <= content.getHeight() - content.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (refreshing) {
			return false;
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - downY;
			// For example, with touchSlop 8, a 20 px drag down at the top with a header listener
			// is intercepted. The same drag in mid-list goes to the list.
			return dy > touchSlop && headerListener != null && atTop() || dy < -touchSlop && footerListener != null
					&& atBottom();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (refreshing) {
			return true;
		}
		// The drag started in a child, so its ACTION_DOWN was seen only by onInterceptTouchEvent,
		// which set downY. For example, downY 100 and y 300 give pull -100: the header is revealed
		// 100 px for a 200 px drag.
		int pull = (int) (downY - e.getY()) / 2; // <0 下拉，>0 上拉
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo(0, pull);
			if (pull < 0) {
				header.setText(-pull >= barHeight ? "松开后刷新" : "下拉刷新");
			} else {
				footer.setText(pull >= barHeight ? "松开后加载" : "上拉加载更多");
			}
			break;
		default:
			// The default case covers release and cancel. For example, with barHeight 150, a pull
			// of -160 starts a refresh and parks the header fully in view.
			if (pull <= -barHeight && headerListener != null) {
				refreshing = true;
				scrollTo(0, -barHeight);
				header.setText("加载中...");
				headerListener.onHeaderRefresh(this);
			} else if (pull >= barHeight && footerListener != null) {
				refreshing = true;
				scrollTo(0, barHeight);
				footer.setText("加载中...");
				footerListener.onFooterRefresh(this);
			} else {
				// A pull shorter than one bar height, or one with no listener, springs back to
				// rest.
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}
}
