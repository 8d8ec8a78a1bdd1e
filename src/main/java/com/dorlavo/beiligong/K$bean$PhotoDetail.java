package com.dorlavo.beiligong;

/**
 * 相片详细
 *
 */
final public class K$bean$PhotoDetail {
	/**
	 * 详细信息
	 */
	final public static String photodetail_jo = "photodetail";
}
