package com.dorlavo.beiligong;

/**
 * 评论条目
 *
 */
final public class K$bean$commentlistItem {
	/**
	 * 评论id
	 */
	final public static String commentid_s = "commentid";
	/**
	 * 评论内容
	 */
	final public static String commentcontent_s = "commentcontent";
	/**
	 * 评论时间
	 */
	final public static String commenttime_s = "commenttime";
	/**
	 * 评论用户id
	 */
	final public static String commentpeopleid_s = "commentpeopleid";
	/**
	 * 评论用户名字
	 */
	final public static String commentpeoplename_s = "commentpeoplename";
	/**
	 * 评论用户头像
	 */
	final public static String commentpeopleiconimg_s = "commentpeopleiconimg";
	/**
	 * 被回复人的名字
	 */
	final public static String beihuifupeoplename_s = "beihuifupeoplename";
}
