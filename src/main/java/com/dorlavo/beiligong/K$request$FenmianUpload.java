/*
 * Holds the iconurl key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$FenmianUpload{
		public final static String iconurl_s = "iconurl";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
