package com.dorlavo.beiligong;

/**
 * 相片列表条目
 *
 */
final public class K$bean$PhotoNewsphotolistItem {
	/**
	 * 相片id
	 */
	final public static String photoid_s = "photoid";
	/**
	 * 略图url
	 */
	final public static String trumburl_s = "trumburl";
	/**
	 * 相片内容
	 */
	final public static String content_s = "content";
	/**
	 * 相片更新时间
	 */
	final public static String time_s = "time";
	/**
	 * 最新评论
	 */
	final public static String comment_s = "comment";
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户名
	 */
	final public static String username_s = "username";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";
	/**
	 * 消息id
	 */
	final public static String newmessageid_s = "newmessageid";
	/**
	 * 是否已经赞
	 */
	final public static String iszan_i = "iszan";
}
