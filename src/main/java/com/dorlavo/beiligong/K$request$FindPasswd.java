/*
 * Holds seven key-name constants and, unlike most request classes here, has no userid or token
 * keys; username comes first, then the realname, idcard, class and time-range fields.
 */
package com.dorlavo.beiligong;

public final class K$request$FindPasswd{
		public final static String username_s = "username";
		public final static String realname_s = "realname";
		public final static String idcard_s = "idcard";
		public final static String classname_s = "classname";
		public final static String classmates_s = "classmates";
		public final static String starttime_s = "starttime";
		public final static String endtime_s = "endtime";
	}
