package com.dorlavo.beiligong;

/**
 * 退出群
 *
 */
final public class K$bean$QuitGroup {
	/**
	 * 响应状态
	 */
	final public static String response_s = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
