package com.dorlavo.beiligong;

/**
 * 相片评论
 *
 */
final public class K$bean$PhotocommentlistItem {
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
	 * 评论者头像
	 */
	final public static String commentpeopleiconimg_s = "commentpeopleiconimg";
	/**
	 * 评论者id(userid)
	 */
	final public static String commentpeopleid_s = "commentpeopleid";
	/**
	 * 评论者名字
	 */
	final public static String commentpeoplename_s = "commentpeoplename";
}
