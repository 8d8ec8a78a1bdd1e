/*
 * Holds three timestamp key names, and unlike most sibling classes this one is not declared final.
 */
package com.dorlavo.beiligong;

public class K$request$CheckAreaAndWorktype{
		// yyyyMMddHHmmss
		public final static String areatimestamp_l = "areatimestamp";
		public final static String worktypetimestamp_l = "worktypetimestamp";
		public final static String educationtimestamp_l = "educationtimestamp";
	}
