/*
 * Holds the classid key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$GetClassDetail{
		public final static String classid_s = "classid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
