package com.dorlavo.beiligong;

/**
 * 捐赠排行条目
 *
 */
final public class K$bean$donationRanklistItem {
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户姓名
	 */
	final public static String username_s = "username";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";
	/**
	 * 用户捐赠信息
	 */
	final public static String donationinfo_s = "donationinfo";
}
