/*
 * Holds twelve key-name constants whose field names often differ from their values, so search
 * callers by field name and the wire by value; being compile-time constants, they are inlined into
 * callers, so changing a value needs those callers recompiled.
 */
package com.dorlavo.beiligong;

// type:默认为1， 1代表基本群组，2代表高级群组 3代表群活动代表讨论组(不可见) 4 代表学院官方群组
	// isverify:0 代表不需要验证，1代表需要，如果0 不需要传验证参数verifyparams
	// issecret 0 代表非密群 1代表密群
	// webpic handledpic
	public final class K$request$CreateQun{
		public final static String qunType_i = "type";
		/**
		 * qunname_s sends groupname, and qunType_i sends type, the same values CreateGroup uses.
		 */
		public final static String qunname_s = "groupname";
		public final static String introduce_s = "description";// 简介
		/**
		 * address_s carries the value areaid, not address.
		 */
		public final static String address_s = "areaid";
		public final static String sercet_i = "issecret";
		public final static String validate_i = "isverify";
		public final static String quniconUrl_s = "logo";
		public final static String quncoverUrl_s = "cover";
		/**
		 * The value sent is sign, not mark.
		 */
		public final static String mark_s = "sign";// mark
		public final static String validatelist_sa = "verifyparams";
		public final static String userid_s = "userid";
		public final static String token_s = "token";

	}
