package com.dorlavo.beiligong.utils;

import android.icu.text.Transliterator;

/** Chinese → pinyin (the platform's ICU Han-Latin transliteration, tones dropped). */
public class PingYinUtil {

	private static Transliterator toLatin;

	/** Pinyin of the whole text, lower case, no spaces ("张三" → "zhangsan"). */
	public static synchronized String getPingYin(String text) {
		if (toLatin == null) {
			toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return toLatin.transliterate(text).replace(" ", "");
	}

	/** Upper-case initial of the text's pinyin, "#" when it is not a letter (index letter of lists). */
	public static String converterToFirstSpell(String text) {
		String pinyin = text == null || text.length() == 0 ? "" : getPingYin(text.substring(0, 1));
		char c = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
