/*
 * Holds the type key plus the userid and token key names.
 */
package com.dorlavo.beiligong;

public final class K$request$GetGroupList{
		public final static String type_s = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
