package com.dorlavo.beiligong;

/**
 * 分享（下载）地址
 *
 */
final public class K$bean$ShareAddress {

	/**
	 * 安卓分享地址
	 */
	final public static String android_ja = "android";
	/**
	 * 苹果分享地址
	 */
	final public static String ios_ja = "ios";
}
