package com.dorlavo.beiligong;

/**
 * 登陆
 *
 */
final public class K$bean$Login {
	/**
	 * 响应状态 1  成功   0 失败
	 */
	final public static String response_s = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
	/**
	 * 信息体
	 */
	final public static String personinfo_jo = "personinfo";
}
