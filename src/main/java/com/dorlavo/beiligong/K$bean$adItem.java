package com.dorlavo.beiligong;

/**
 * 广告条目
 *
 */
final public class K$bean$adItem {
	/**
	 * 广告id
	 */
	final public static String adid_s = "adid";
	/**
	 * 广告图片地址
	 */
	final public static String adicon_s = "adicon";
	/**
	 * 广告标题
	 */
	final public static String adtitle_s = "adtitle";
	/**
	 * 广告内容访问地址
	 */
	final public static String contenturl_s = "contenturl";
	/**
	 * 发表人
	 */
	final public static String publishpeople_s = "publishpeople";
	/**
	 * 发表时间
	 */
	final public static String publishtime_s = "publishtime";

}
