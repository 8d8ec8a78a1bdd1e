package com.dorlavo.beiligong;

/**
 * 我的校友卡
 *
 */
final public class K$bean$WodeXiaoyouCard {
	/**
	 * 信息体
	 */
	final public static String wodexiaoyuanka_jo = "wodexiaoyuanka";
}
