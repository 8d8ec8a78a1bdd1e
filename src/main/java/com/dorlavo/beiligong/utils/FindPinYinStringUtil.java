package com.dorlavo.beiligong.utils;

/** Search matching of one typed character against one character of a name. */
public class FindPinYinStringUtil {

	/** True when the typed char is the name char itself or the initial of its pinyin. */
	public static boolean checkPinyinString(char typed, String nameChar) {
		String pinyin = PingYinUtil.getPingYin(nameChar);
		return String.valueOf(typed).equalsIgnoreCase(nameChar)
				|| pinyin.length() > 0 && Character.toLowerCase(typed) == pinyin.charAt(0);
	}
}
