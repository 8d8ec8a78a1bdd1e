package com.dorlavo.beiligong;

/**
 * 志青春列表
 *
 */
final public class K$bean$ZhiqingchunList {
	/**
	 * 相片列表
	 */
	final public static String photolist_ja = "photolist";
	/**
	 * 个人信息
	 */
	final public static String personinfo_jo = "personinfo";
}
