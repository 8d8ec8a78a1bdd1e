package com.dorlavo.beiligong;

/**
 * 社区一个条目
 *
 */
final public class K$bean$communitylistItem {
	/**
	 * 社区id
	 */
	final public static String communityid_s = "communityid";
	/**
	 * 社区名称
	 */
	final public static String communityname_s = "communityname";
	/**
	 * 社区管理员
	 */
	final public static String master_s = "master";
	/**
	 * 社区创建时间
	 */
	final public static String createtime_s = "createtime";
	/**
	 * 社区头像
	 */
	final public static String communityiconurl_s = "communityiconurl";

}
