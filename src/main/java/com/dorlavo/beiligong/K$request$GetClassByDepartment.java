/*
 * Holds the departmentid and page key-name constants.
 */
package com.dorlavo.beiligong;

public final class K$request$GetClassByDepartment{
		public final static String departmentid_s = "departmentid";
		public final static String page_i = "page";
	}
