package com.dorlavo.beiligong;

/**
 * 敏感词过滤条目
 *
 */
final public class K$bean$WordFilterItem {
	/**
	 * 原词
	 */
	final public static String source_s = "source";
	/**
	 * 替换
	 */
	final public static String replace_s = "replace";
}
