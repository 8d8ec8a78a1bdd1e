/*
 * Holds key strings for one member entry: user id, name, mobile number, position, class name,
 * visibility and friend flags, and avatar image.
 */
package com.dorlavo.beiligong;

final public class K$bean$chengyuanlistitem {
	/**
	 * 成员id
	 */
	final public static String userid_s = "userid";
	/**
	 * 成员名字
	 */
	final public static String username_s = "username";
	/**
	 * 手机号
	 */
	final public static String mobile_s = "mobile";
	/**
	 * 职务
	 */
	final public static String position_i = "position";
	/**
	 * 班级
	 */
	final public static String classname_s = "classname";
	/**
	 * 是否可见
	 */
	final public static String isvisible_i = "isvisible";
	/**
	 * 是否是好友
	 */
	final public static String isfriend_i = "isfriend";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";

}
