package com.dorlavo.beiligong;

/**
 * 设置推送
 *
 */
final public class K$bean$PushSetting {

	/**
	 * 响应状态
	 */
	final public static String response_s = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
