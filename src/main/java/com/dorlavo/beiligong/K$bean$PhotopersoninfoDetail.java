package com.dorlavo.beiligong;

/**
 * 相片个人详细信息
 *
 */
final public class K$bean$PhotopersoninfoDetail {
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
	/**
	 * 赞
	 */
	final public static String iszan_i = "iszan";
	/**
	 * 发表时间
	 */
	final public static String time_s = "time";
	/**
	 * 发表主体
	 */
	final public static String content_s = "content";

}
