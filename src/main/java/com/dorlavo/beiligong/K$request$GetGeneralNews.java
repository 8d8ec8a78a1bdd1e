/*
 * Holds four constants, and type_s sends the value categoryid, not type.
 */
package com.dorlavo.beiligong;

public final class K$request$GetGeneralNews{
		public final static String type_s = "categoryid";
		public final static String page_i = "page";
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
