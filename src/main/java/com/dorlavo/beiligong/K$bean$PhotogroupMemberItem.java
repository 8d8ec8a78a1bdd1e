package com.dorlavo.beiligong;

/**
 * 分组成员条目
 *
 */
final public class K$bean$PhotogroupMemberItem {
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户名称
	 */
	final public static String username_s = "username";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";
}
