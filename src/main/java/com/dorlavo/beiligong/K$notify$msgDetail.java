/*
 * Holds three key-name constants: msgtype, msglink and content.
 */
package com.dorlavo.beiligong;

public final class K$notify$msgDetail{
		public final static String msgtype_i = "msgtype";
		public final static String msglink_s = "msglink";
		public final static String content_s = "content";
	}
