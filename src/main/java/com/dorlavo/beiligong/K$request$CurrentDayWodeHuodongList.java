/*
 * Holds the userid, token and date keys, with no page key.
 */
package com.dorlavo.beiligong;

public final class K$request$CurrentDayWodeHuodongList{
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
		public final static String date_s = "date";
		
	}
