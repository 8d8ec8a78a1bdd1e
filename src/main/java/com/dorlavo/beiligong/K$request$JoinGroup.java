/*
 * String key names for a join-group request; each value is the literal key text, not the constant
 * name.
 */
package com.dorlavo.beiligong;

public final class K$request$JoinGroup {
	
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String type_i = "type";
	public static final String groupid_s = "groupid";
	
}
