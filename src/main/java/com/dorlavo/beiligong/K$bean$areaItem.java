package com.dorlavo.beiligong;

/**
 * 地区项
 *
 */
final public class K$bean$areaItem {
	/**
	 * 地区id
	 */
	final public static String areaid_s = "areaid";
	/**
	 * 地区名
	 */
	final public static String areaname_s = "areaname";
	/**
	 * 子地区列表
	 */
	final public static String subarealist_ja = "subarealist";
}
