/*
 * Key names for the MyHuodongList request: token, userid, a type, a keyword and a page number.
 */
package com.dorlavo.beiligong;

public final class K$request$MyHuodongList {
	public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String type_i = "type";
    public static final String keyword_s = "keyword";
    public static final String page_i = "page";
}
