package com.dorlavo.beiligong;

/**
 * 相片个人信息
 *
 */
final public class K$bean$PhotoPersoninfo {
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户名
	 */
	final public static String username_s = "username";
	/**
	 * 用户签名
	 */
	final public static String qianming_s = "qianming";
	/**
	 * 表情
	 */
	final public static String faceurl_s = "faceurl";
	/**
	 * 头像
	 */
	final public static String iconimg_s = "iconimg";
	/**
	 * 是否可见
	 */
	final public static String iscanlook_i = "iscanlook";
}
