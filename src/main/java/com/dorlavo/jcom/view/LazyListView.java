/*
 * A ListView that can add a pull-down refresh header and a "load more" footer, each switched on by
 * an XML attribute read in the two-argument constructor before init runs. Touch events drive a
 * state machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING) in which the header's top
 * padding follows one third of the finger's drag, and changeHeaderViewByState redraws the header
 * for each state. Releasing past the header height calls the refresh listener, and the caller must
 * then call onRefreshComplete to return to DONE; onLoadComplete likewise hides the footer after a
 * load. The list is its own scroll listener and forwards events to a user listener. It tells a
 * LazyAdapter whether images may load and refreshes that adapter whenever scrolling is not a
 * fling.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlavo.jcom.adapter.LazyAdapter;
import com.dorlavo.jcom.interf.ILoadImageListener;
import com.dorlavo.jcom.util.RTools;

import java.util.Date;

/**
 * 自定义上下拉刷新列表
 */
public class LazyListView extends ListView implements AbsListView.OnScrollListener, ILoadImageListener {

	private final String TAG = "LazyListView";
	/**
	 * Divisor from drag distance to revealed header height: a 300px drag shows 100px of header.
	 */
	private static final int RATIO = 3;
	private static final int RELEASE_To_REFRESH = 0; // 释放刷新
	private static final int PULL_To_REFRESH = 1; // 下拉刷新
	private static final int REFRESHING = 2; // 正在刷新
	private static final int DONE = 3; // 刷新结束
	private static final int LOADING = 4; // 正在加载

	private OnRefreshListener refreshListener;// 刷新回调接口
	private LayoutInflater inflater;

	private View moreView;// 更多控件
	private TextView loadMoreView;// 点击加载更多
	private ProgressBar moreProgressBar;// 更多控件中圆形进度条

	private int headContentHeight;// head控件高度
	private int headContentWidth;// head控件宽度

	private int startY; // 记录拉动开始位置
	private int state = DONE; // 当前状态

	/**
	 * Set on entering RELEASE_To_REFRESH so that a later return to PULL_To_REFRESH plays the
	 * reverse arrow animation; cleared there and on ACTION_UP.
	 */
	private boolean isBack;

	private RotateAnimation animation;// 代表下拉刷新时箭头效果
	private RotateAnimation reverseAnimation;// 代表释放刷新时箭头效果

	private int firstItemIndex;// 获取第一个列表项索引
	/**
	 * True once startY has been taken with the list at its top; until then moves do not change the
	 * refresh state. Reset on every ACTION_UP.
	 */
	private boolean isRecored;// 判断手势坐标位置是否记录过
	private AbsListView.OnScrollListener onScrollListener;// 用户自定义滚动监听器
	/**
	 * One past the last visible position, compared with getCount() to detect that the bottom row,
	 * the footer included, is on screen.
	 */
	private int lastVisibleItem;
	/**
	 * Page size used by isHasMore; the default 0 turns automatic loading off.
	 */
	private int pageCount; // 页面记录数量
	/**
	 * Page number last reported through onLoadComplete or onRefreshComplete; isHasMore needs at
	 * least this many full pages.
	 */
	private int currentPage = 1; // 当前页面
	/**
	 * Last scroll state; getIsLoadImage reads it.
	 */
	private int scrollState = 0;

	private View headView;// head区域控件
	private TextView tipsTextview;// 提示文字
	private TextView lastUpdatedTextView;// 上次刷新时间
	private ImageView arrowImageView;// 箭头图标
	private ProgressBar progressBar;// 圆形滚动图标
	private int arrowDrwableId;

	/**
	 * Both flags stay false with the one-argument constructor, so that list gets no header and no
	 * footer.
	 */
	private boolean head_refresh_view_state;
	private boolean more_view_state;

	private OnLoadListener loadListener;

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	private void init(Context context) {// 初始化函数，用来计算head_view和其子控件的属性
		// Runs after the constructor has set the two flags, which decide whether the header and
		// footer are built.
		inflater = LayoutInflater.from(context);

		if (head_refresh_view_state) {
			headView = (LinearLayout) inflater.inflate(RTools.getInstance(getContext()).getLayoutId("refresh_head"),
					null);

			arrowDrwableId = RTools.getInstance(getContext()).getDrawableId("arrow");

			arrowImageView = (ImageView) headView.findViewById(RTools.getInstance(getContext()).getId(
					"head_arrowImageView"));
			arrowImageView.setMinimumWidth(70);
			arrowImageView.setMinimumHeight(50);

			progressBar = (ProgressBar) headView.findViewById(RTools.getInstance(getContext()).getId("head_progressBar"));
			tipsTextview = (TextView) headView.findViewById(RTools.getInstance(getContext()).getId("head_tipsTextView"));

			lastUpdatedTextView = (TextView) headView.findViewById(RTools.getInstance(getContext()).getId(
					"head_lastUpdatedTextView"));

			// The arrow turns 180 degrees about its centre in 250ms, and fill-after keeps it
			// flipped until the reverse animation runs.
			animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setFillAfter(true);

			reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			reverseAnimation.setInterpolator(new LinearInterpolator());
			reverseAnimation.setDuration(200);
			reverseAnimation.setFillAfter(true);

			// The header is measured by hand because it is not laid out yet; a top padding of
			// minus its height then hides it above the list.
			measureView(headView);
			headContentHeight = headView.getMeasuredHeight();
			headContentWidth = headView.getMeasuredWidth();

			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headView.invalidate();

			// Passing false makes the header not selectable as a list item.
			addHeaderView(headView, null, false);// 添加布局到listview
		}
		// Goes through super because the overridden setOnScrollListener only stores the user's
		// listener; without this line onScroll and onScrollStateChanged here would never run.
		super.setOnScrollListener(this);// 给自己注册监听器（为了使用自己的监听器的onScroll和onScrollStateChanged函数）

		if (more_view_state) {
			moreView = LayoutInflater.from(context).inflate(
					RTools.getInstance(getContext()).getLayoutId("refresh_footer_more"), null);
			// The footer starts hidden; onLoad shows it, and its visibility also stops a second
			// automatic load while one is showing.
			moreView.setVisibility(View.GONE);
			moreProgressBar = (ProgressBar) moreView.findViewById(RTools.getInstance(getContext()).getId(
					"pull_to_refresh_progress"));
			loadMoreView = (TextView) moreView.findViewById(RTools.getInstance(getContext()).getId("load_more"));
			addFooterView(moreView);// 添加底部视图 必须在setAdapter前
			moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLoad();
				}
			});
		}
	}

	/**
	 * 是否有更多加载 以pageCount为页面数量,如果做模似每页有10个则设pageCount为10。
	 * 如果模似每页10加载20个的行为，则设pageCount为20。
	 * 
	 * @return
	 */
	private boolean isHasMore() {
		// Counts only data rows. With pageCount 10 and currentPage 2, 20 rows gives 20/10 = 2 >= 2
		// and no remainder, so true; 25 rows has remainder 5 and 10 rows gives 1 < 2, so both are
		// false.
		int itemCount = this.getCount() - (this.getFooterViewsCount() + this.getHeaderViewsCount());
		if (pageCount == 0) {
			return false;
		}
		if (itemCount / pageCount >= currentPage && itemCount % pageCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 快速滑动时不加载图片
	 */
	@Override
	public boolean getIsLoadImage(int position) {
		// The position is ignored; images are refused only while the list is flinging.
		return scrollState != OnScrollListener.SCROLL_STATE_FLING;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public LazyListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called from onLoad, after a footer tap or when scrolling reaches the bottom.
	 */
	public interface OnLoadListener {
		public void onLoad();

	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public LazyListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, RTools.getInstance(getContext()).getStyleableId(
				"RefreshListView"));

		head_refresh_view_state = typedArray.getBoolean(
				RTools.getInstance(getContext()).getStyleableId2("RefreshListView_head_refresh_view_state"), false);
		more_view_state = typedArray.getBoolean(
				RTools.getInstance(getContext()).getStyleableId2("RefreshListView_more_view_state"), false);

		init(context);
	}

	/**
	 * 用于测量尺寸大小的函数
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		// Without layout params the view is measured as full width and wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Width is measured against a zero-size parent spec.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; any other height is unspecified, so the
		// content decides it.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	final void onLoad() {
		// The footer becomes visible even with no load listener, but the progress bar and text
		// change only when a listener is set.
		if (moreView != null) {
			moreView.setVisibility(VISIBLE);
			if (loadListener != null) {
				if (loadMoreView != null) {
					moreProgressBar.setVisibility(VISIBLE);
					loadMoreView.setText("载入中...");
				}

				// Any exception thrown by the listener is caught and logged, and the footer stays
				// visible in its loading state.
				try {
					loadListener.onLoad();
				} catch (Exception e) {
					Log.e(TAG, "loadListener不能为空！");
				}
			}
		}
	}

	public void hideMoreView() {
		// moreView exists only when more_view_state was set.
		moreView.setVisibility(GONE);
	}

	/**
	 * 加载完成
	 */
	public void onLoadComplete(int currentPage) {
		// Stores the page for isHasMore, then resets the footer text and hides it, which allows
		// the next automatic load.
		this.currentPage = currentPage;
		if (loadMoreView != null) {
			moreProgressBar.setVisibility(GONE);
			loadMoreView.setText("更多");
			moreView.setVisibility(GONE);
		}
	}

	/**
	 * 正在刷新
	 */
	public void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else {
			Log.e(TAG, "refreshListener为空！");
		}
	}

	/**
	 * 刷新完成状态
	 */
	public void onRefreshComplete(int currentPage) {
		this.currentPage = currentPage;
		// DONE makes changeHeaderViewByState hide the header again through negative padding.
		state = DONE;

		if (lastUpdatedTextView != null) {
			lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		}

		changeHeaderViewByState();
	}

	/**
	 * 滚动中
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
		}
		firstItemIndex = firstVisiableItem;
		// Example: first 5 and 10 visible gives 15, which equals getCount() when 15 rows,
		// including header and footer, exist and the last is on screen.
		lastVisibleItem = firstVisiableItem + visibleItemCount;
	}

	/**
	 * 滚动改变状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		this.scrollState = scrollState;

		// Once a fling ends the adapter is told to redraw, so rows that skipped images while
		// flinging load them. With a header or footer, getAdapter returns the
		// HeaderViewListAdapter wrapper, so the wrapped adapter is checked too.
		if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
			if (getAdapter() != null && getAdapter() instanceof LazyAdapter) {
				((LazyAdapter) getAdapter()).notifyDataSetChanged();
			} else if (getAdapter() instanceof HeaderViewListAdapter
					&& ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() instanceof LazyAdapter) {
				((LazyAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}
		// Loads automatically at the bottom only when a full further page may exist and the footer
		// is not already showing.
		if (more_view_state && lastVisibleItem == getCount()) {
			if (isHasMore() && moreView.getVisibility() != VISIBLE) {
				onLoad();
			}
		}

	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The normal list scrolling is handled first and its result is returned unchanged; the
		// refresh logic only watches the events.
		boolean onTE = super.onTouchEvent(event);

		if (head_refresh_view_state) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下
				/**
				 * 当ListView被滑动到最顶端时，我们会记录此时Y坐标
				 */
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
					Log.v(TAG, "在down时候记录当前位置‘");
				}

				break;

			case MotionEvent.ACTION_UP:// 抬起

				// PULL_To_REFRESH is tested before RELEASE_To_REFRESH and becomes DONE, so one
				// release never does both. A release past the threshold enters REFRESHING and
				// calls the listener, which must end it with onRefreshComplete.
				if (state != REFRESHING && state != LOADING) {
					if (state == PULL_To_REFRESH) {// 当是下拉刷新状态时，修改状态为DONE
						state = DONE;
						changeHeaderViewByState();
						Log.v(TAG, "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_To_REFRESH) {// 当是释放刷新状态时，修改状态为REFRESHING
						state = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
						Log.v(TAG, "由松开刷新状态，到done状态");
					}
				}
				isRecored = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:// 移动
				int currentY = (int) event.getY();
				// Covers drags that start below the top and reach the first row while the finger
				// is down.
				if (!isRecored && firstItemIndex == 0) {
					Log.v(TAG, "在move时候记录下位置");
					isRecored = true;
					startY = currentY;
				}

				// 保证在设置padding的过程中，当前的位置一直是在head，否则如果刷新数据完成后要跳回第一个item的话会出现明显的跳动效果
				if (state != REFRESHING && isRecored && state != LOADING) {

					// 可以松手去刷新了
					if (state == RELEASE_To_REFRESH) {
						setSelection(0);// 自动滚动到第一行

						/**
						 * <pre>
						 * 如果是从“松开”状态改变为“刷新”，则移动手指滚动的距离小于一个头的距离的时候
						 * </pre>
						 */
						if (((currentY - startY) / RATIO < headContentHeight) && (currentY - startY > 0)) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到顶了
						else if (currentY - startY <= 0) {
							state = DONE;
							changeHeaderViewByState();
							Log.v(TAG, "由松开刷新状态转变到done状态");
						}
					}
					// 还没有到达显示松开刷新的时候,DONE或者是PULL_To_REFRESH状态
					if (state == PULL_To_REFRESH) {
						setSelection(0);// 自动滚动到第一行

						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((currentY - startY) / RATIO >= headContentHeight) {
							state = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (currentY - startY <= 0) {// 上推到顶了
							state = DONE;
							changeHeaderViewByState();
						}
					}

					// done状态下
					if (state == DONE) {
						if (currentY - startY > 0) {
							state = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}

					// 更新headView的size
					if (state == PULL_To_REFRESH) {
						// Example: padding -60 + 50 = -10 leaves 50px of a 60px header visible.
						headView.setPadding(0, -1 * headContentHeight + (currentY - startY) / RATIO, 0, 0);

					}

					// 更新headView的paddingTop
					if (state == RELEASE_To_REFRESH) {
						// Past the threshold the padding is positive: a 240px drag gives 80 - 60 =
						// 20px of space above the header.
						headView.setPadding(0, (currentY - startY) / RATIO - headContentHeight, 0, 0);
					}

				}
				break;
			default:
				break;
			}
		}
		return onTE;
	}

	/**
	 * 改变head状态通过状态
	 */
	private void changeHeaderViewByState() {
		if (headView == null) // a list without pull-down refresh has no header
			return;
		switch (state) {
		case RELEASE_To_REFRESH:
			// The child views are touched only when the built-in header layout supplied them;
			// otherwise only the padding changes.
			if (lastUpdatedTextView != null) {

				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextview.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);// 开始执行动画
				tipsTextview.setText("松开可以刷新");
			}

			break;
		case PULL_To_REFRESH:
			if (lastUpdatedTextView != null) {
				progressBar.setVisibility(View.GONE);
				tipsTextview.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				if (isBack) {// 从松开刷新状态转变过来
					isBack = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseAnimation);// 开始执行动画

					tipsTextview.setText("下拉可以刷新");
				} else {
					tipsTextview.setText("下拉可以刷新");
				}
			}
			break;
		case REFRESHING:
			if (headView != null) {// 如果head区域控件对象不为空
				// Zero padding holds the header fully open while refreshing.
				headView.setPadding(0, 0, 0, 0);
				if (lastUpdatedTextView != null) {
					progressBar.setVisibility(View.VISIBLE);
					arrowImageView.clearAnimation();

					arrowImageView.setVisibility(View.GONE);
					tipsTextview.setText("载入中...");
					lastUpdatedTextView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			if (lastUpdatedTextView != null) {
				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				// Restores the arrow image after a refresh hid it.
				arrowImageView.setImageResource(arrowDrwableId);
				tipsTextview.setText("下拉可以刷新");
				lastUpdatedTextView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * 配置头部View
	 * 
	 * @param context
	 *            上下文
	 * @param headView
	 *            自定义的头部view
	 */
	public void setHeadView(Context context, View headView) {
		// A cache colour hint of 0 is transparent. The given view is added as a header only when
		// head_refresh_view_state is set, and it starts hidden by negative padding; state is reset
		// to DONE in either case.
		setCacheColorHint(0);
		inflater = LayoutInflater.from(context);
		if (head_refresh_view_state) {
			this.headView = headView;
			measureView(this.headView);
			headContentHeight = this.headView.getMeasuredHeight();
			headContentWidth = this.headView.getMeasuredWidth();

			this.headView.setPadding(0, -1 * headContentHeight, 0, 0);
			this.headView.invalidate();

			Log.v("size", "width:" + headContentWidth + " height:" + headContentHeight);

			addHeaderView(this.headView, null, false);
		}
		state = DONE;
	}

	public void setPageCount(int count) {
		this.pageCount = count;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.onScrollListener = l;
	}

	/**
	 * 设置适配器，LazyAdapter会注册图片加载监听
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (lastUpdatedTextView != null) {
			lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
		}
		// A LazyAdapter gets this list as its image-load listener before it is installed, so it
		// can call getIsLoadImage.
		if (adapter != null && adapter instanceof LazyAdapter) {
			((LazyAdapter) adapter).setILoadImageListener(this);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Called from onRefresh when a drag is released past the header height.
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 注册刷新监听器
	 * 
	 * @param refreshListener
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 注册加载监听器
	 * 
	 * @param loadListener
	 */
	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setHeadTitleStyle(int size, int color) {
		// -1 means "leave unchanged"; as a colour int, -1 is also opaque white, so that colour
		// cannot be set here. tipsTextview exists only when the built-in header was built.
		if (size != -1) {
			tipsTextview.setTextSize(size);
		}
		if (color != -1) {
			tipsTextview.setTextColor(color);
		}
	}

	public void setHeadRefreshTimeStyle(int size, int color) {
		// Same -1 rule as the title style; lastUpdatedTextView exists only with the built-in
		// header.
		if (size != -1) {
			lastUpdatedTextView.setTextSize(size);
		}
		if (color != -1) {
			lastUpdatedTextView.setTextColor(color);
		}
	}

	public void setMoreTextStyle(int size, int color) {
		// Does nothing when no footer was built.
		if (loadMoreView != null) {
			if (size != -1) {
				loadMoreView.setTextSize(size);
			}
			if (color != -1) {
				loadMoreView.setTextColor(color);
			}
		}
	}
}
