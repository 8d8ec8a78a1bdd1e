package com.dorlavo.beiligong;

/**
 * 敏感词过滤
 *
 */
final public class K$bean$WordFilter {
	/**
	 * 过滤数组
	 */
	final public static String words_ja = "words";
}
