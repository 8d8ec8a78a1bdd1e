package com.dorlavo.beiligong;

/**
 * 表单详情
 *
 */
final public class K$bean$OnlineDiaochaDetail {

	/**
	 * 是否还有更多
	 */
	final public static String hasmore_i = "hasmore";
	/**
	 * 问题列表
	 */
	final public static String questionlist_ja = "questionlist";
}
