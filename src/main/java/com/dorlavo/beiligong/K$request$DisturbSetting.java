/*
 * Holds five key-name constants: type, starttime and endtime for the setting, then userid and
 * token.
 */
package com.dorlavo.beiligong;

public final class K$request$DisturbSetting{
		public final static String type_i = "type";// type:0关闭, 1开启
		public final static String starttime_s = "starttime";// starttime 开始时间
		public final static String endtime_s = "endtime";// endtime 结束时间
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
