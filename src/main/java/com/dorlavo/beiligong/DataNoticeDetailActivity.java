/*
 * Holds four string constants whose values are the constant names without the trailing suffix.
 */
package com.dorlavo.beiligong;

final public class DataNoticeDetailActivity {
	/**
	 * 通知的标题
	 */
	final public static String title_s = "title";
	
	/**
	 * 通知的作者
	 */
	final public static String author_s = "author";
	
	/**
	 * 通知的时间
	 */
	final public static String time_s = "time";
	
	/**
	 * 通知的内容
	 */
	final public static String content_s = "content";
}
