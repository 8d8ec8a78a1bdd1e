package com.dorlavo.beiligong;

/**
 * 专业
 *
 */
final public class K$bean$MajorItem {
	/**
	 * 专业id
	 */
	final public static String majorid_s = "majorid";
	/**
	 * 专业名称
	 */
	final public static String majorname_s = "majorname";
}
