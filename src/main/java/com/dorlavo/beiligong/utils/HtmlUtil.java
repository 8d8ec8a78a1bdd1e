package com.dorlavo.beiligong.utils;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtil {

	/** HTML of the styled text (read back with Html.fromHtml). */
	public static String toHtml(Spanned text) {
		return Html.toHtml(text);
	}
}
