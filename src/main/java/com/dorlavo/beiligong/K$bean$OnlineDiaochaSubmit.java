package com.dorlavo.beiligong;

/**
 * 问题提交
 *
 */
final public class K$bean$OnlineDiaochaSubmit {
	/**
	 * 响应状态 1 成功 0失败
	 */
	final public static String response_s = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";

}
