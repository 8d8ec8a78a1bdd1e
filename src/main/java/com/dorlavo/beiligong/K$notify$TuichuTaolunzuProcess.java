/*
 * Holds two string constants naming the notifyinfo and groupinfo keys.
 */
package com.dorlavo.beiligong;

public final class K$notify$TuichuTaolunzuProcess{
		public final static String notifyinfo_jo = "notifyinfo";
		public final static String groupinfo_jo = "groupinfo";
	}
