package com.dorlavo.beiligong;

/**
 * 查看相片及内容
 *
 */
final public class K$bean$LookPhotoAndContent {
	/**
	 * 信息体
	 */
	final public static String photocontentinfo_jo = "photocontentinfo";
}
