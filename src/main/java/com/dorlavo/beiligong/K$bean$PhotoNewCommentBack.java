package com.dorlavo.beiligong;

/**
 * 相片评论返回
 *
 */
final public class K$bean$PhotoNewCommentBack {
	/**
	 * 响应信息
	 */
	final public static String response_s = "response";
}
