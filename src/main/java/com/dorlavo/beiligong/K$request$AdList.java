/*
 * Holds two constants naming the page and keyword keys.
 */
package com.dorlavo.beiligong;

public final class K$request$AdList{
		public final static String page_i = "page";
		public final static String keyword_s = "keyword";
	}
