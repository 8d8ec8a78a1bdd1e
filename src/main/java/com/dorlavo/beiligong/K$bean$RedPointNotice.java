package com.dorlavo.beiligong;

/**
 * 动态提示有否
 *
 */
final public class K$bean$RedPointNotice {
	/**
	 * 如果>0，则动态有小红点提示
	 */
	final public static String dongtaicount_i = "dongtaicount";
	/**
	 * 如果有新好友申请，该值为1，若为0则无
	 */
	final public static String friendicon = "friendicon";
}
