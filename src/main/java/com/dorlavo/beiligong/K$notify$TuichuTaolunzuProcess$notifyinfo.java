/*
 * Holds three string constants naming the type, time and reserve keys.
 */
package com.dorlavo.beiligong;

public final class K$notify$TuichuTaolunzuProcess$notifyinfo{
		public final static String type_i = "type";
		public final static String time_s = "time";
		public final static String reserve_s = "reserve";
	}
