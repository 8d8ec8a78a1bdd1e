/*
 * Holds two key strings: the response status and its failure message.
 */
package com.dorlavo.beiligong;

final public class K$bean$PublishPhoto {

	/**
	 * 响应， 1成功 0 失败
	 */
	final public static String response_i = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
