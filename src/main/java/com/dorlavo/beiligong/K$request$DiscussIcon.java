/*
 * Holds a groupid key, named groupid_ja, plus userid and token.
 */
package com.dorlavo.beiligong;

public final class K$request$DiscussIcon{
		public final static String groupid_ja = "groupid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
