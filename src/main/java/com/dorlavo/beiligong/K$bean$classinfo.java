package com.dorlavo.beiligong;

/**
 * 单个班级信息
 *
 */
final public class K$bean$classinfo {
	/**
	 * 班级id
	 */
	final public static String classid_s = "classid";
	/**
	 * 班级名称
	 */
	final public static String classname_s = "classname";
	/**
	 * 班级头像url
	 */
	final public static String classiconurl_s = "classiconurl";
	/**
	 * 管理员
	 */
	final public static String master_s = "master";
	/**
	 * 班长
	 */
	final public static String monitor_s = "monitor";
	/**
	 * 届数
	 */
	final public static String period_s = "period";
}
