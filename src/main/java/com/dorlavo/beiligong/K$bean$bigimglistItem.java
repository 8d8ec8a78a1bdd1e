package com.dorlavo.beiligong;

/**
 * 大图列表之一项
 *
 */
final public class K$bean$bigimglistItem {
	/**
	 * 图片id
	 */
	final public static String imgid_s = "imgid";
	/**
	 * 大图url
	 */
	final public static String bigimgurl_s = "bigimgurl";
	/**
	 * 是否保存
	 */
	final public static String issave_i = "issave";
}
