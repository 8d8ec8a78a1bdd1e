package com.dorlavo.beiligong;

/**
 * 班级列表条目
 *
 */
final public class K$bean$classlistItem {
	/**
	 * 班级id
	 */
	final public static String classid_s = "classid";
	/**
	 * 班级名字
	 */
	final public static String classname_s = "classname";
	/**
	 * 管理者
	 */
	final public static String master_s = "master";
	/**
	 * 部门id
	 */
	final public static String departmentid_s = "departmentid";
	/**
	 * 班级头像url
	 */
	final public static String classiconurl_s = "classiconurl";
	/**
	 * 届数
	 */
	final public static String period_s = "period";

}
