package com.dorlavo.beiligong;

/**
 * 推送状态
 *
 */
final public class K$bean$PushStatus {
	/**
	 * 状态，是否开启推送 1开启 0未开启
	 */
	final public static String  status_i = "status";
}
