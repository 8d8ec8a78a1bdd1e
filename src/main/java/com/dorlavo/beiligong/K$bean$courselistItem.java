package com.dorlavo.beiligong;

/**
 * 课程信息
 *
 */
final public class K$bean$courselistItem {
	/**
	 * 课程id
	 */
	final public static String coursesid_s = "coursesid";
	/**
	 * 课程名字
	 */
	final public static String coursename_s = "coursename";
}
