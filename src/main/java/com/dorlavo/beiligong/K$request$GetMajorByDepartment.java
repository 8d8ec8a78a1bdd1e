/*
 * Holds a single constant naming the departmentid key.
 */
package com.dorlavo.beiligong;

public final class K$request$GetMajorByDepartment{
		public final static String departmentid_s = "departmentid";
	}
