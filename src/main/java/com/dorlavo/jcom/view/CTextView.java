/*
 * A TextView subclass that wraps, cuts and draws its own text. During measuring it splits the text
 * into lines that fit the inner width and keeps at most a styleable maximum line count. When lines
 * are dropped, it rewrites the last kept line with "...". onDraw then paints each stored line one
 * line height apart. Styleable ids are found by reflection on the app's R class. onMeasure must
 * run before onDraw, because it sets the wrap width and fills the line list that drawing reads.
 */
package com.dorlavo.jcom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CTextView extends TextView {
	private static final String TAG = "CText";
	/**
	 * Pixel size from the clineSpacingExtra attribute; initHeight adds it to every line's height.
	 */
	private float lineSpacingExtra;// 行间的像素

	private TextPaint mPaint = null;
	private float density;

	/**
	 * Inner width (measured width minus left and right padding), set in onMeasure and used as the
	 * wrap limit.
	 */
	private int m_iTextWidth;
	private int m_iTextHeight;
	private int mFontHeight;
	private String string = "";// 要显示的内容
	private List<String> contents;// 每一行内容
	/**
	 * Zero means no line limit; every limit check first tests maxLines != 0.
	 */
	private int maxLines;// 显示的最大行数
	private TextUtils.TruncateAt truncateAt;// 截止位置
	/**
	 * Per-character widths of "..."; change() compares their sum with the width of the trailing
	 * characters.
	 */
	private float[] strWidth;// ...的宽度

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);

		density = context.getResources().getDisplayMetrics().density;// 屏幕密度

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		float textSize = this.getTextSize();
		// 画笔
		mPaint = this.getPaint();
		mPaint.setColor(this.getCurrentTextColor());// 画笔颜色
		mPaint.density = density;// 画笔字体密度
		mPaint.setAntiAlias(true);// 抗锯齿
		mPaint.setTextSize(textSize);// 画笔字体大小

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mFontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		string = this.getText().toString();
		contents = new ArrayList<String>();

		strWidth = new float[3];
		mPaint.getTextWidths("...", strWidth);
	}

	/**
	 * Loads "<package>.R$<className>" and reads the named static int field; on any failure it
	 * logs, shows a centred toast and returns 0.
	 */
	public static int getIdByReflection(Context context, String className,
			String identifier) {
		int value = 0;
		try {
			Class<?> r = Class.forName(context.getPackageName() + ".R$"
					+ className);
			Field f = r.getField(identifier);
			value = f.getInt(identifier);
		} catch (Exception e) {
			Log.e("RefreshListView Error", e.getMessage());
			Toast toast = Toast.makeText(context,
					"resource not found, " + e.getMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 150);
			toast.show();
		}

		return value;
	}

	/**
	 * Same lookup for an int[] field; returns null on failure, which init checks before reading
	 * attributes.
	 */
	public static int[] getIdByReflectionList(Context context,
			String className, String identifier) {
		int[] value = null;
		try {
			Class<?> r = Class.forName(context.getPackageName() + ".R$"
					+ className);
			Field f = r.getField(identifier);
			value = (int[]) f.get(identifier);
		} catch (Exception e) {
			Log.e("RefreshListView Error", String.valueOf(e.getMessage()));
			Toast toast = Toast.makeText(context,
					"resource not found, " + e.getMessage(), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 150);
			toast.show();
		}

		return value;
	}

	private void init(Context context, AttributeSet attrs) {
		int[] styleable = CTextView.getIdByReflectionList(context,
				"styleable", "CTextView");
		// With no attrs or no styleable array, maxLines and lineSpacingExtra keep their default 0,
		// giving no limit and no extra spacing.
		if (attrs != null && styleable != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					styleable);
			maxLines = array.getInt(CTextView.getIdByReflection(context,
					"styleable", "CTextView_cmaxLines"), 0);
			lineSpacingExtra = array.getDimensionPixelSize(CTextView
					.getIdByReflection(context, "styleable",
							"CTextView_clineSpacingExtra"), 0);
		}
	}

	// 测量高度并对内容重新分类，截取
	private void initHeight() {
		// _height counts emitted lines; each flush increments it first, so the loop stops before
		// contents grows past maxLines.
		int _height = 0;
		m_iTextHeight = 0;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mFontHeight = (int) Math.ceil(fm.descent - fm.ascent)
				+ (int) lineSpacingExtra;
		contents.clear();

		List<String> temp = new ArrayList<String>();
		string = super.getText().toString();

		// Characters are measured one by one and their rounded-up widths summed, e.g. width 100
		// and 30 px glyphs overflow at the fourth glyph (total 120).
		for (int i = 0, total = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			float[] itemWidth = new float[1];
			mPaint.getTextWidths(String.valueOf(c), itemWidth);

			// A newline always flushes the current line, even an empty one, and is not stored
			// itself.
			if (c == '\n') {
				_height++;
				if (maxLines != 0 && _height > maxLines) {
					break;
				}
				contents.add(getContent(temp));
				temp.clear();
				total = 0;
				continue;
			}

			total += Math.ceil(itemWidth[0]);
			if (total > m_iTextWidth) {
				// The backward scan stops at the last stored letter, which isChar guarantees
				// exists. The line is then flushed, and i-- makes the overflowing letter start the
				// next line.
				if (((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) && isChar(temp)) {
					for (int j = temp.size() - 1; j >= 0; j--) {
						char _c = temp.get(j).charAt(0);
						if ((_c >= 'a' && _c <= 'z')
								|| (_c >= 'A' && _c <= 'Z')) {
							_height++;
							if (maxLines != 0 && _height > maxLines) {
								break;
							}
							i--;
							contents.add(getContent(temp));
							temp.clear();
							total = 0;
							break;
						}
					}
				} else {
					_height++;
					if (maxLines != 0 && _height > maxLines) {
						break;
					}
					// A single glyph wider than the line is kept alone on its own line, so the
					// loop still advances; otherwise the character is re-read.
					if (temp.isEmpty()) {
						temp.add(c + "");
					} else {
						i--;// 清空之后需要重新读取该字符
					}
					contents.add(getContent(temp));
					temp.clear();
					total = 0;
				}
			} else {
				temp.add(c + "");
				// The final character flushes the last partial line, since no newline or overflow
				// will do it.
				if (i == string.length() - 1) {
					_height++;
					if (maxLines != 0 && _height > maxLines) {
						break;
					}
					contents.add(getContent(temp));
					temp.clear();
				}
			}
		}

		// Hitting the limit clamps the height and ellipsizes the last kept line.
		if (maxLines != 0 && _height > maxLines) {
			_height = maxLines;
			change();
		}
		// Height is lines times line height plus vertical padding plus a 10 dp margin, e.g. 3 × 40
		// + 0 + 10 × 2 = 140 px.
		m_iTextHeight = (int) (mFontHeight * _height + getPaddingTop()
				+ getPaddingBottom() + 10 * density);
	}

	/**
	 * 添加省略号
	 */
	private void change() {
		// Acts only when the joined lines are shorter than the source text, i.e. something was
		// cut.
		if (getContent(contents).length() < string.length() && maxLines > 0) {
			String _end = "";
			int prev = 1;
			if (truncateAt != null) {
				if (truncateAt == TextUtils.TruncateAt.END) {
					String lastContent = contents.get(maxLines - 1);// 最后一个
					String pre = lastContent
							.substring(Math.max(0, lastContent.length() - 2),
									Math.max(0, lastContent.length() - 1));// 倒数第二个字符
					String pre1 = lastContent.substring(
							Math.max(0, lastContent.length() - 3), Math.max(0, lastContent.length() - 2));// 倒数第三个字符
					String pre2 = lastContent.substring(
							Math.max(0, lastContent.length() - 4), Math.max(0, lastContent.length() - 3));// 倒数第四个字符
					float[] preWidth = new float[1];
					mPaint.getTextWidths(pre, preWidth);

					// prev is the fewest trailing characters, counted from the second-to-last,
					// whose width exceeds the dots. E.g. dots 15 px with characters of 10 px each:
					// one is 10 px (not enough), two are 20 px (enough), so prev = 2. If even
					// three are not wider, prev = 0.
					if (getWidth(preWidth) > getWidth(strWidth)) {
						prev = 1;
					} else {
						preWidth = new float[2];
						mPaint.getTextWidths(pre + pre1, preWidth);
						if (getWidth(preWidth) > getWidth(strWidth)) {
							prev = 2;
						} else {
							preWidth = new float[3];
							mPaint.getTextWidths(pre + pre1 + pre2, preWidth);
							if (getWidth(preWidth) > getWidth(strWidth)) {
								prev = 3;
							} else {
								prev = 0;
							}
						}
					}

					// Without END ellipsizing, _end stays empty, so the last line becomes just
					// "...".
					for (int i = 0; i < lastContent.length() - prev; i++) {
						char c = lastContent.charAt(i);
						_end += c;
					}
				}
			}
			_end += "...";
			// The last kept line is replaced unless it already ends with "...".
			if (!contents.get(maxLines - 1).endsWith("...")) {// 最后一行
				contents.remove(maxLines - 1);
				contents.add(_end);
			}
		}
	}

	private float getWidth(float[] widths) {
		float w = 0;
		for (int i = 0; i < widths.length; i++) {
			w += widths[i];
		}
		return w;
	}

	/**
	 * 检查参数中是否存在字母
	 */
	private boolean isChar(List<String> temp) {
		boolean b = false;
		for (int j = 0; j < temp.size(); j++) {
			char _c = temp.get(j).charAt(0);
			if ((_c >= 'a' && _c <= 'z') || (_c >= 'A' && _c <= 'Z')) {
				b = true;
				break;
			} else {
				if (j == temp.size() - 1) {
					break;
				}
			}
		}
		return b;
	}

	private String getContent(List<String> temp) {
		String content = "";
		for (int i = 0; i < temp.size(); i++) {
			content += temp.get(i);
		}
		return content;
	}

	/**
	 * Lines are rebuilt only once a width is known, and the current ellipsize mode is re-read each
	 * time. EXACTLY uses the spec size; every other mode uses the computed height.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (m_iTextWidth > 0) {
			truncateAt = super.getEllipsize();
			initHeight();
		}
		int result = m_iTextHeight;

		if (specMode == MeasureSpec.AT_MOST) {
			result = m_iTextHeight;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * AT_MOST takes the larger of the previous inner width and the spec size; UNSPECIFIED returns
	 * the previous inner width.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		int result = m_iTextWidth;
		if (specMode == MeasureSpec.AT_MOST) {
			if (m_iTextWidth >= specSize) {
				result = m_iTextWidth;
			} else {
				result = specSize;
			}
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * Lines are rebuilt only in the next measure pass, not here.
	 */
	public void setText(String text1) {
		string = text1;
		super.setText(text1);
		this.invalidate();
	}

	@Override
	public void setTextColor(int color) {
		mPaint.setColor(color);
		super.setTextColor(color);
		this.invalidate();
	}

	@Override
	public void setTextSize(float dp) {
		super.setTextSize(density * dp);
		mPaint.setTextSize(density * dp);

		// Dot widths are re-measured so the ellipsis fitting follows the new size.
		mPaint.getTextWidths("...", strWidth);
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// m_iTextWidth must be set before measureHeight, which wraps against it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int _width = measureWidth(widthMeasureSpec);
		m_iTextWidth = _width - super.getPaddingLeft()
				- super.getPaddingRight();
		setMeasuredDimension(_width, measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (contents.size() > 0) {
			int baseline = getPaddingTop();
			int paddingLeft = getPaddingLeft();
			// Line i is drawn with its baseline at paddingTop + mFontHeight × (i + 1), e.g. 48 and
			// 88 for a 40 px line height and 8 px padding.
			for (int i = 0, total = 1; i < contents.size(); i++, total++) {
				canvas.drawText(contents.get(i), paddingLeft, mFontHeight
						* total + baseline, mPaint);
			}
		}
	}
}
