/*
 * Holds three key-name constants (typeid, keyword and page) and has no userid or token keys.
 */
package com.dorlavo.beiligong;

public final class K$request$HezuoShanquanList{// 搜索商圈
		// typeid -1 所有
		public final static String typeid_s = "typeid"; 
		public final static String keyword_s = "keyword";
		public final static String page_i = "page"; 
		 

	}
