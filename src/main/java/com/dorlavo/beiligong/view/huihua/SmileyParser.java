/*
 * Turns emoticon codes in text into image spans. The constructor pairs each code with a drawable
 * by array position and compiles one alternation pattern from the codes that resolved.
 * addSmileySpans runs that pattern over a copy of the text. Instances come from init or are
 * created lazily by getInstance.
 */
package com.dorlavo.beiligong.view.huihua;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import com.dorlavo.beiligong.MyApplication;
import com.dorlavo.beiligong.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticon parser: replaces the codes of R.array.default_smiley_texts in a text by the drawables
 * named in R.array.default_smiley_names (same order). One shared instance; YouthSmileyParser extends it.
 */
public class SmileyParser {
	/** The emoticon codes, in the order of the emoticon panels. */
	public static String[] mSmileyTexts;
	private static SmileyParser sInstance;

	private final Context mContext;
	private final int mSize;
	private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();
	private final Pattern mPattern;

	protected SmileyParser(Context context, DisplayMetrics metrics) {
		// The application context is kept when there is one, so the shared instance does not hold
		// the Activity passed in.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Icons are 22 dp square, converted to pixels: for example, 44 at density 2.
		mSize = (int) (22 * metrics.density);
		// This static field is overwritten by every construction, including YouthSmileyParser's.
		mSmileyTexts = mContext.getResources().getStringArray(R.array.default_smiley_texts);
		String[] names = mContext.getResources().getStringArray(R.array.default_smiley_names);
		StringBuilder regex = new StringBuilder();
		// Codes and names pair by index, and the extra entries of the longer array are ignored.
		for (int i = 0; i < mSmileyTexts.length && i < names.length; i++) {
			int resId = mContext.getResources().getIdentifier(names[i], "drawable", mContext.getPackageName());
			if (resId != 0) {
				mSmileyToRes.put(mSmileyTexts[i], resId);
				// Codes are quoted so that symbols in them match literally. Alternatives are tried
				// in array order, so when one code is a prefix of another, the earlier code wins.
				regex.append(regex.length() == 0 ? "" : "|").append(Pattern.quote(mSmileyTexts[i]));
			}
		}
		// With no resolved codes, the pattern (?!) never matches and the text comes back without
		// image spans.
		mPattern = Pattern.compile(regex.length() == 0 ? "(?!)" : regex.toString());
	}

	public static void init(Context context, DisplayMetrics metrics) {
		sInstance = new SmileyParser(context, metrics);
	}

	public static SmileyParser getInstance() {
		if (sInstance == null) {
			init(MyApplication.context, MyApplication.context.getResources().getDisplayMetrics());
		}
		return sInstance;
	}

	/** Returns text (its spans kept) with every emoticon code shown as its image. */
	public SpannableStringBuilder addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			// The matched text is always a key of the map, because the pattern holds only codes
			// that resolved.
			Drawable drawable = mContext.getResources().getDrawable(mSmileyToRes.get(matcher.group()));
			drawable.setBounds(0, 0, mSize, mSize);
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
