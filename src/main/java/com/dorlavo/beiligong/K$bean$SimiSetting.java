package com.dorlavo.beiligong;

/**
 * 相片私密设置
 *
 */
final public class K$bean$SimiSetting {
	/**
	 * 响应状态 1  成功   0 失败
	 */
	final public static String response_i = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
