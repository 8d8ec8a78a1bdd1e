package com.dorlavo.beiligong;

/**
 * 申请校友卡
 *
 */
final public class K$bean$Shenqingxiaoyouka {
	/**
	 * 响应状态 1 成功 0失败
	 */
	final public static String response_i = "response";
	/**
	 * 失败信息
	 */
	final public static String failmsg_s = "failmsg";
}
