/*
 * Holds key strings for a photo group's id, name and member list, with the same values as
 * PhotogrouplistItem.
 */
package com.dorlavo.beiligong;

final public class K$bean$PhotogrouplistObject {
	/**
	 * 分组id
	 */
	final public static String photogroupid_s = "photogroupid";
	/**
	 * 分组名称
	 */
	final public static String photogroupname_s = "photogroupname";
	/**
	 * 用户列表
	 */
	final public static String memberlist_ja = "memberlist";
}
