/*
 * Holds five key-name constants, and favorconte_s, despite its truncated field name, sends the
 * full value favorcontent.
 */
package com.dorlavo.beiligong;

// type:0-个人/文字，1-个人/图片，2-群组/文字，3-群组/图片
	public final class K$request$FavouriteNews{
		public final static String favorconte_s = "favorcontent";
		public final static String photoid_s = "photoid";
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
