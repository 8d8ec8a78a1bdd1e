package com.dorlavo.beiligong;

/**
 * 群设置项
 *
 */
final public class K$bean$grpsettingsItem {
	/**
	 * id
	 */
	final public static String groupid_s = "groupid";
	/**
	 * type
	 */
	final public static String type_i = "type";
	/**
	 * groupname
	 */
	final public static String groupname_s = "groupname";
	/**
	 * groupiconurl
	 */
	final public static String groupiconurl_s = "groupiconurl";
	/**
	 * 是否接收该群(0为不接受，1为接受)
	 */
	final public static String ifreceive_i = "ifreceive";
}
