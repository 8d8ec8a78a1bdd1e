/*
 * Key names for setting the user's icon URL, with token and userid.
 */
package com.dorlavo.beiligong;

public final class K$request$PersonPicUpload {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String iconurl_s = "iconurl";
}
