package com.dorlavo.beiligong;

/**
 * 我的相片一个条目
 *
 */
final public class K$bean$MyPhotoListItem {
	/**
	 * 相片id
	 */
	final public static String photoid_s= "photoid";
	/**
	 * 相片内容
	 */
	final public static String content_s= "content";
	/**
	 * 发送时间
	 */
	final public static String time_s= "time";
	/**
	 * 图片数量
	 */
	final public static String imgcount_i= "imgcount";
	/**
	 * 略缩图
	 */
	final public static String trumburl_s= "trumburl";
	/**
	 * 是否私密
	 */
	final public static String issimi_i = "issimi";
	/**
	 * 是否分组
	 */
	final public static String isfenzu_i = "isfenzu";
}
