/*
 * Holds the key strings for one member entry: user id, name and avatar image.
 */
package com.dorlavo.beiligong;

final public class K$bean$MemberlistItem1 {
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
