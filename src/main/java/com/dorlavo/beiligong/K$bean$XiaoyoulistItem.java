package com.dorlavo.beiligong;

/**
 * 校友列表条目
 *
 */
final public class K$bean$XiaoyoulistItem {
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
	/**
	 * 距离
	 */
	final public static String distance_s = "distance";
	/**
	 * 用户签名
	 */
	final public static String sign_s = "sign";
	/**
	 * 性别 1男  0女
	 */
	final public static String sex_i = "sex";
	/**
	 * 是否已经是朋友
	 */
	final public static String isfriend_i = "isfriend";
}
