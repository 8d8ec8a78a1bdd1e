/*
 * Holds six constants. keyword_s sends capitalized KeyWords and page_i sends pageIndex, unlike the
 * lowercase keyword and page values used elsewhere.
 */
package com.dorlavo.beiligong;

public final class K$request$HuodongSearchByName{
		public final static String keyword_s = "KeyWords";
		// 0搜素进行中活动 1搜素已结束活动 2搜素所有 
		public final static String Condition = "Condition";
		public final static String page_i = "pageIndex";
		public final static String pageSize = "pageSize";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
