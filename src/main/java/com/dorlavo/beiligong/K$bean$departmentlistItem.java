/*
 * Holds key strings for one department entry: its id and its name.
 */
package com.dorlavo.beiligong;

final public class K$bean$departmentlistItem {
	/**
	 * 部门id
	 */
	final public static String departmentid_s = "departmentid";
	/**
	 * 部门名称
	 */
	final public static String departmentname_s = "departmentname";
}
