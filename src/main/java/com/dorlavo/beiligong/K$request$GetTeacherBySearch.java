/*
 * Holds a single constant naming the courseid key.
 */
package com.dorlavo.beiligong;

public final class K$request$GetTeacherBySearch{
		public final static String courseid_s = "courseid";
	}
