/*
 * Holds two single-letter key strings, one for pinyin and one for a selected state.
 */
package com.dorlavo.beiligong;

final public class K$bean$base {
	/**
	 * 拼音
	 */
	final public static String pPinyin_s = "p";
	/**
	 * 是否被选中
	 */
	final public static String aState_i = "a";
}
