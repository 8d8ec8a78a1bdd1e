package com.dorlavo.beiligong;

/**
 * 学校电话本
 *
 */
final public class K$bean$XuexiaoPhotoList {

	/**
	 * 内容列表
	 */
	final public static String xuexiaophonelist_ja = "xuexiaophonelist";
}
