/*
 * Wraps a ListView with a height-driven refresh header as item 0 and a load-more footer after the
 * adapter's items. onTouchEvent tracks vertical movement: pulling down at the top grows the
 * header, and pulling up at the last item adds to pullUp. On release, a header at or beyond
 * readyHeight starts a refresh and a pull-up beyond readyHeight starts loading, and each is
 * reported to the listener with listenerId. The host ends each one with stopRefresh or
 * stopLoadMore, which clear the flags that block new requests.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。头部固定占第0项。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private static final float OFFSET_RADIO = 1.8f; // 拉动距离与头部展开高度之比

	private final LinearLayout header;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footer;
	/**
	 * Threshold of 60 dp in pixels, used both for the header height and for the pull-up distance
	 * that trigger an action.
	 */
	private final int readyHeight;
	private IXListViewListener listener;
	private int listenerId;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	/**
	 * -1 means no previous position, so the first move after it measures from itself.
	 */
	private float lastY = -1;
	private float pullUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		headerTime.setVisibility(GONE);
		// The header starts collapsed at height 0; its layout params height holds the current pull
		// state.
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, readyHeight / 4, 0, readyHeight / 4);
		footer.setText(R.string.xlistview_footer_hint_normal);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) { // 尾部要在setAdapter之前加入，且排在最后
			footerAdded = true;
			addFooterView(footer, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 记录本次刷新时间，显示在头部 */
	public void setRefreshTime() {
		headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		headerTime.setVisibility(VISIBLE);
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.getLayoutParams();
		// Clamps to zero. The hint shows loading while refreshing, otherwise ready from
		// readyHeight upward, otherwise normal.
		lp.height = Math.max(height, 0);
		header.setLayoutParams(lp);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: height >= readyHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void startLoadMore() {
		// Ignored while disabled, already loading, or refreshing.
		if (pullLoadEnable && !loading && !refreshing) {
			loading = true;
			footer.setText(R.string.xlistview_header_hint_loading);
			if (listener != null) {
				listener.onLoadMore(listenerId);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int headerHeight = header.getLayoutParams().height;
			// The header moves only while position 0 is the first visible one and the header is
			// already open or the finger moves down. Dividing by OFFSET_RADIO means a 90 px drag
			// opens the header 50 px.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
				// Keeps the list at its top while the header grows.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// deltaY is negative when the finger moves up, so pullUp grows with the upward
				// distance.
				pullUp -= deltaY;
				footer.setText(pullUp > readyHeight ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture.
			lastY = -1;
			if (!refreshing && pullRefreshEnable && header.getLayoutParams().height >= readyHeight) {
				refreshing = true;
				// An open header is held at readyHeight while refreshing; a shorter pull collapses
				// it below.
				setHeaderHeight(readyHeight);
				if (listener != null) {
					listener.onRefresh(listenerId);
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (pullUp > readyHeight) {
				startLoadMore();
			} else if (!loading) {
				footer.setText(R.string.xlistview_footer_hint_normal);
			}
			pullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
