/*
 * Holds two constants, response and failmsg, identical to BeanShenqingzhiwei's.
 */
package com.dorlavo.beiligong;

public final class BeanPublishzhaoping {
	//返回码
	final public static String response="response";
	//发布失败时的提示信息
	final public static String failmsg="failmsg";
}
