package com.dorlavo.beiligong;

/**
 * 群列表项
 *
 */
final public class K$bean$grouplistItem {
	/**
	 * 类型
	 */
	final public static String type_i = "type";
	/**
	 * 群名字
	 */
	final public static String groupname_s = "groupname";
	/**
	 * 群头像
	 */
	final public static String groupiconurl_s = "groupiconurl";
	/**
	 * 群id
	 */
	final public static String groupid_s = "groupid";
	/**
	 * 通讯id
	 */
	final public static String imid_s = "imid";
}
