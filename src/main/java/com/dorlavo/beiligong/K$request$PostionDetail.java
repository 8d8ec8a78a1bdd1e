/*
 * Key names for one position's detail, looked up by positionid.
 */
package com.dorlavo.beiligong;

public final class K$request$PostionDetail {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String positionid_s = "positionid";
}
