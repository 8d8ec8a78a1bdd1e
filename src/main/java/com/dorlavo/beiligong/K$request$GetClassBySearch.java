/*
 * Holds three key-name constants: departmentid, classid and keyword.
 */
package com.dorlavo.beiligong;

public final class K$request$GetClassBySearch{
		public final static String departmentid_s = "departmentid";
		public final static String classid_s = "classid";
		public final static String keyword_s = "keyword";
	}
