/*
 * Holds the majorid and education key-name constants.
 */
package com.dorlavo.beiligong;

public final class K$request$GetClassByMajor{
		public final static String majorid_s = "majorid";
		public final static String education_i = "education";
	}
