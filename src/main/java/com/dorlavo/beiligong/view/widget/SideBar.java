/*
 * Vertical letter index drawn beside a list. onDraw splits the view's measured height evenly among
 * 28 index characters, and onTouchEvent maps the touch Y back to one of them. The touched
 * character is reported to the listener, shown in an optional floating TextView, and used to
 * scroll the attached ListView to that section through the adapter's SectionIndexer. setListView
 * reads the adapter at the moment it is called, so it should come after the list's adapter is set.
 */
package com.dorlavo.beiligong.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlavo.beiligong.R;

public class SideBar extends View {
	private char[] letters;// 索引字符串
	private int color = 0xff858c94;// 默认颜色
	private int type = 1;// 1 不绘制第一个字符，2 全部绘制
	private TextView mDialogText;
	private SectionIndexer sectionIndexter = null;// 列表的分区索引
	private ListView list;
	private OnTouchingLetterChangedListener letterListener;
	Bitmap mbitmap;

	/** 手指按在/滑过某个索引字母时回调 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/*
	 * 初始索引字符串
	 */
	private void init() {
		letters = new char[] { '!','#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
				'W', 'X', 'Y', 'Z' };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(color);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int width = dm.widthPixels;
		int textSize = 16;
		// Density is compared exactly, so only 0.75 and 1.0 pick the small sizes; other densities
		// choose 18 or 22 by screen width in pixels.
		if (density == 0.75f) {
			textSize = 14;
		} else if (density == 1.0f) {
			textSize = 16;
		} else if (width < 640) {
			textSize = 18;
		} else {
			textSize = 22;
		}

		paint.setTextSize(textSize);// 设置文字大小
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);// 设置居中
		float widthCenter = getMeasuredWidth() / 2;// 水平中心位置

		// 画字符串
		if (letters.length > 0) {
			// On a 560 px view each of the 28 rows gets 20 px, and letter i's baseline sits at
			// (i+1) times that.
			float height = getMeasuredHeight() / letters.length;
			for (int i = 0; i < letters.length; i++) {
				// With the default type 1 the first character is not drawn, though touching the
				// top row still selects it.
				if (i != 0 || type == 2) {
					canvas.drawText(String.valueOf(letters[i]), widthCenter,
							(i + 1) * height, paint);
				}
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int y = (int) event.getY(); // 手指点击屏幕时Y坐标
		// On a 560 px view a row is 20 px, so y = 45 gives index 2, the letter A; a y below the
		// view's bottom clamps to the last letter.
		int idx = y / (getMeasuredHeight() / letters.length);// 除以每个字符的高度，获得点击的位置(即索引)
		if (idx >= letters.length) {// 小于0，设置idx=0，大于字符个数到最后一个字符
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}
		if (letterListener != null && (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE)) {
			letterListener.onTouchingLetterChanged(String.valueOf(letters[idx]));
		}

		if (null != mDialogText) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				this.setBackgroundResource(R.drawable.index_bg);
				mDialogText.setVisibility(View.VISIBLE);
				// Index 0 shows a fixed label at a smaller size instead of its own character.
				if (idx == 0) {
					mDialogText.setText("顶");
					mDialogText.setTextSize(16);
				} else {
					mDialogText.setText(String.valueOf(letters[idx]));
					mDialogText.setTextSize(34);
				}

				if (list == null) {
					return true;
				}

				if (null == sectionIndexter) {
					// Fallback when no indexer was set earlier; here the adapter is cast directly,
					// without unwrapping a header adapter.
					sectionIndexter = (SectionIndexer) list.getAdapter();
				}

				// The char is widened to its code, so the indexer receives, for example, 65 for A.
				int position = sectionIndexter.getPositionForSection(letters[idx]);
				if (position == -1) {
					return true;
				}
				int realPosition = 0;
				if (position > 0) {
					// A found position above zero is moved back one row before selection; for
					// example, 12 becomes 11.
					realPosition = position - 1;
				} else {
					realPosition = position;
				}
				list.setSelection(realPosition);
			} else {
				mDialogText.setVisibility(View.INVISIBLE);
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// On release the touch background is replaced by a transparent one.
				setBackgroundDrawable(new ColorDrawable(0x00000000));
			}
		}
		return true;
	}

	public void setListView(ListView _list) {
		list = _list;
		ListAdapter apt = list.getAdapter();
		// A list with header or footer views wraps its adapter, so the inner adapter is the one
		// cast to SectionIndexer.
		if (apt instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter ha = (HeaderViewListAdapter) list.getAdapter();
			sectionIndexter = (SectionIndexer) (BaseAdapter) ha.getWrappedAdapter();
		} else {
			sectionIndexter = (SectionIndexer) (BaseAdapter) apt;
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		letterListener = listener;
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

}
