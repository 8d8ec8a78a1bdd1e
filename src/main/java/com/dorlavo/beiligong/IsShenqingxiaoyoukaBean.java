/*
 * Holds a single string constant, the key "isshenqing", for callers to reference by name.
 */
package com.dorlavo.beiligong;

public final class IsShenqingxiaoyoukaBean {
	public static final String isshenqing_i = "isshenqing";
}
