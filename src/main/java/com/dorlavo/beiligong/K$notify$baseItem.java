/*
 * Holds four key-name constants, and text_s carries the value content, not text.
 */
package com.dorlavo.beiligong;

public final class K$notify$baseItem{
		public final static String type_i = "type";
		public final static String time_s = "time";
		public final static String text_s = "content";
		public final static String backup_s = "backup";
	}
