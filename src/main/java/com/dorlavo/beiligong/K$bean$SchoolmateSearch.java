package com.dorlavo.beiligong;

/**
 * 校友查询
 *
 */
final public class K$bean$SchoolmateSearch {
	/**
	 * 搜索到的信息
	 */
	final public static String list_ja = "list";

}
