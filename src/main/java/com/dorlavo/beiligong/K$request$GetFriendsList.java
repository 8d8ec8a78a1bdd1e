/*
 * Holds only the userid and token key-name constants.
 */
package com.dorlavo.beiligong;

public final class K$request$GetFriendsList{
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
