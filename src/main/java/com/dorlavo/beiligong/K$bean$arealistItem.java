package com.dorlavo.beiligong;

/**
 * 城市列表条目
 *
 */
final public class K$bean$arealistItem {
	/**
	 * 城市id
	 */
	final public static String areaid_s = "areaid";
	/**
	 * 城市名
	 */
	final public static String areaname_s = "areaname";

}
