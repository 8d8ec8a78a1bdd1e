/*
 * Holds the content key name plus the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$CustomerFeedback{
		public final static String content_s = "content";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
