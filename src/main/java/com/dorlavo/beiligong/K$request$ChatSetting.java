/*
 * Holds five key-name constants: ifreceive, voice and shake as three separate keys, followed by
 * the userid and token pair.
 */
package com.dorlavo.beiligong;

public final class K$request$ChatSetting{
		// 0：声音和震动都不开启  1：声音开启 2：震动开启  3：
		public final static String ifreceive_i = "ifreceive";
		public final static String voice_i = "voice";
		public final static String shake_i = "shake";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
