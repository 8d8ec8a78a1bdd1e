package com.dorlavo.beiligong;

/**
 * 相片新评论list
 *
 */
final public class K$bean$PhotoNewCommentList {
	/**
	 * 评论列表
	 */
	final public static String photolist_ja = "photolist";
}
