/*
 * Holds the communityid key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$GetCommunityDetail{
		public final static String communityid_s = "communityid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
