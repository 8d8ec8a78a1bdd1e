/*
 * Holds two key strings: a response status and its failure message.
 */
package com.dorlavo.beiligong;

final public class K$bean$ModifyPersonInfo {
	/**
	 * 响应状态 1 成功 0失败
	 */
	final public static String response_s = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
