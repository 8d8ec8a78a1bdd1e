/*
 * Text helpers for Android views: substring colouring, character counting, and an EditText length
 * cap that warns with a Toast.
 */
package com.dorlavo.beiligong.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.Toast;

public class TextUtil {
	
	/**
	 * 改变字体颜色
	 */
	public static Spannable changeColor(String text, int textColor, String changeText) {
		Spannable span = new SpannableString(text);
		// Only the first occurrence is coloured, and changeText must occur in text, since -1 here
		// gives an invalid span range.
		int start = text.indexOf(changeText);
		int end = start + changeText.length();
		span.setSpan(new ForegroundColorSpan(textColor), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/**
	 * 获得字符串的字符（包括汉字）数量
	 */
	public static int getCharacterNum(String content) {
		if (content != null && !content.equals("")) {
			return content.length();
		} else {
			return 0;
		}
	}
	
	/**
	 * 获得汉字的数量
	 */
	public static int getChineseNum(String context) {
		int chLength = 0;
		char[] ch = context.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			// Casting to byte and back keeps only values 0 to 127 unchanged, so every non-ASCII
			// char is counted, e.g. "a中" gives 1.
			if ((char) (byte) c != c) {
				chLength++;
			}
		}
		return chLength;
	}
	
	/**
	 * 限制输入长度，超出时提示 errMsg 并拒绝输入
	 */
	public static void lengthFilter(final Context context, EditText editText,
			final int maxLength, final String errMsg) {
		// Replaces any filters already set on the view.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxLength) {
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Adds the whole current text to the insertion: with maxLength 5, "abcd" plus
				// pasted "xy" makes 6, so the whole paste is dropped.
				if (getCharacterNum(dest.toString())
						+ getCharacterNum(source.toString()) > maxLength) {
					Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
					source = "";
				}
				return source;
			}
		} });
	}
}
