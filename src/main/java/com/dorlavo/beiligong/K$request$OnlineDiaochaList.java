/*
 * Key names for a page of OnlineDiaocha entries: token, userid and page.
 */
package com.dorlavo.beiligong;

public final class K$request$OnlineDiaochaList {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String page_i = "page";
}
