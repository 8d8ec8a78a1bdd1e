/*
 * Holds the idlist key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$DelFriend{
		public final static String idlist_ja = "idlist";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
