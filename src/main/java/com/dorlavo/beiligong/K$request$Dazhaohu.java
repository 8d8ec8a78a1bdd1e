/*
 * Holds four key-name constants: id and content, then userid and token.
 */
package com.dorlavo.beiligong;

public final class K$request$Dazhaohu{
		public final static String id_s = "id";
		public final static String content_s = "content";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
