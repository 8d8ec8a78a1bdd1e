package com.dorlavo.beiligong;

/**
 * 报名人列表条目
 *
 */
final public class K$bean$baomingrenItem {
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户名字
	 */
	final public static String username_s = "username";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";
}
