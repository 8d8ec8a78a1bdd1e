package com.dorlavo.beiligong;

/**
 * 班级条目
 *
 */
final public class K$bean$classItem {
	/**
	 * 班级id
	 */
	final public static String classid_s = "classid";
	/**
	 * 班级名称
	 */
	final public static String classname_s = "classname";
}
