package com.dorlavo.beiligong;

/**
 * 相片list
 *
 */
final public class K$bean$PhotoList {
	/**
	 * 图片信息列表
	 */
	final public static String photolist_ja = "photolist";
	/**
	 * 个人信息
	 */
	final public static String personinfo_jo = "personinfo";
}
