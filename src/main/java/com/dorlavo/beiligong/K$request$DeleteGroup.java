/*
 * Holds the photogroupid key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$DeleteGroup{
		public final static String photogroupid_s = "photogroupid";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
