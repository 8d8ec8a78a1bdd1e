/*
 * Holds key strings for two-level category data: parent and child ids and names, a child list and
 * the overall category list.
 */
package com.dorlavo.beiligong;

final public class K$bean$TypeList {
	/**
	 * 父id
	 */
	final public static String parentid_s = "parentid";
	/**
	 * 父名
	 */
	final public static String parentname_s = "parentname";
	/**
	 * 子id
	 */
	final public static String childid_s = "childid";
	/**
	 * 子名
	 */
	final public static String childname_s = "childname";
	/**
	 * 子列表
	 */
	final public static String childlist_ja = "childlist";
	/**
	 * 类别列表
	 */
	final public static String leibielist_ja = "leibielist";
}
