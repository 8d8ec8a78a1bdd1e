package com.dorlavo.beiligong;

/**
 * 在线调查list
 *
 */
final public class K$bean$OnlineDiaochaList {
	/**
	 * 在线调查list
	 */
	final public static String onlinediaochalist_ja = "onlinediaochalist";
}
