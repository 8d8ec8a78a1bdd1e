/*
 * Holds the same two constants and values as BeanPublishzhaoping.
 */
package com.dorlavo.beiligong;

public final class BeanShenqingzhiwei {
	//返回码
	final public static String response="response";
	//申请失败时的提示信息
	final public static String failmsg="failmsg";
}
