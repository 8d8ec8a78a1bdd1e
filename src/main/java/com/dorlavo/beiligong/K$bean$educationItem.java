package com.dorlavo.beiligong;

/**
 * 学历条目
 *
 */
final public class K$bean$educationItem {
	/**
	 * 学历id
	 */
	final public static String education_i = "education";
	/**
	 * 学历名称
	 */
	final public static String educationname_s = "educationname";
}
