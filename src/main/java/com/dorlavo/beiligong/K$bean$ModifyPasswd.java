package com.dorlavo.beiligong;

/**
 * 修改密码
 *
 */
final public class K$bean$ModifyPasswd {
	/**
	 * 响应状态 1  成功   0 失败
	 */
	final public static String response_i = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
