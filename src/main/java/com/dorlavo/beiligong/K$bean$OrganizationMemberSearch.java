package com.dorlavo.beiligong;

/**
 * 机构成员搜索
 *
 */
final public class K$bean$OrganizationMemberSearch {
	/**
	 * 搜索到的信息
	 */
	final public static String list_ja = "list";
}
