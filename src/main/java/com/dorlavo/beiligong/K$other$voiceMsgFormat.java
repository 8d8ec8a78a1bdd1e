/*
 * Holds two constants, and voiceUrl_s has the capitalized value Voice, unlike the other keys.
 */
package com.dorlavo.beiligong;

public final class K$other$voiceMsgFormat{
		public final static String voiceUrl_s = "Voice";
		public final static String time_i = "time";
	}
