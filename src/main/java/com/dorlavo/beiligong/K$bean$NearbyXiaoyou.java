package com.dorlavo.beiligong;

/**
 * 附近校友
 *
 */
final public class K$bean$NearbyXiaoyou {
	/**
	 * 附近校友列表
	 */
	final public static String xiaoyoulist_ja = "xiaoyoulist";
}
