package com.dorlavo.beiligong;

/**
 * 相片分组列表
 *
 */
final public class K$bean$MyPhotoGroupList {
	/**
	 * 相片分组列表
	 */
	final public static String photogrouplist_ja = "photogrouplist";
}
