package com.dorlavo.beiligong;

/**
 * 社区信息
 *
 */
final public class K$bean$communityinfo {
	/**
	 * 社区Id
	 */
	final public static String communityid_s = "communityid";
	/**
	 * 社区名字
	 */
	final public static String communityname_s = "communityname";
	/**
	 * 社区管理者
	 */
	final public static String master_s = "master";
	/**
	 * 创建时间
	 */
	final public static String createtime_s = "createtime";
	/**
	 * 社区头像url
	 */
	final public static String communityiconurl_s = "communityiconurl";
}
