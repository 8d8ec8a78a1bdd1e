package com.dorlavo.beiligong;

/**
 * 我的积分
 *
 */
final public class K$bean$MyJifen {
	/**
	 * 总积分
	 */
	final public static String alljifen_i = "alljifen";
	/**
	 * 剩余积分
	 */
	final public static String shengyujifen_i = "shengyujifen";
}
