/*
 * Key names for a schoolmate keyword search; the token constant is named zToken_s here, as in
 * K$request$base.
 */
package com.dorlavo.beiligong;

public final class K$request$SchoolmateSearch {
	public static final String zToken_s = "token";
	public static final String userid_s = "userid";
	public static final String keyword_s = "keyword";
}
