package com.dorlavo.beiligong;

/**
 * 我的活动
 *
 */
final public class K$bean$MyHuodongList {
	/**
	 * 活动列表
	 */
	final public static String huodonglist_ja = "huodonglist";
}
