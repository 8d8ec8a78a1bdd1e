/*
 * Replaces each bracketed code in the text with an image span from EmojiUtil sized to the line
 * height. Codes with no matching image stay as plain text.
 */
package com.dorlavo.beiligong.yyimsdk.emojiview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的 [表情] 代码显示成表情图片的TextView
 */
public class EmojiTextView extends TextView {

	/**
	 * Non-greedy with no whitespace inside the brackets: "a[smile]b[ok]" yields [smile] and [ok],
	 * while "[a b]" matches nothing.
	 */
	private static final Pattern EMOTION = Pattern.compile("\\[(\\S+?)\\]");

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text is passed through without any span work.
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = EMOTION.matcher(text);
		while (matcher.find()) {
			ImageSpan span = EmojiUtil.getImageSpan(getContext(), matcher.group(0), getLineHeight());
			if (span != null) {
				builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Always stored as a spannable buffer, whatever buffer type the caller asked for.
		super.setText(builder, BufferType.SPANNABLE);
	}
}
