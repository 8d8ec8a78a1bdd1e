/*
 * Key names for registering a user: personal and contact details, plus school, department, class
 * and major, and start and end times. Department, class and major each have both an id key and a
 * name key. There is no token or userid key.
 */
package com.dorlavo.beiligong;

public final class K$request$userRegister {
	public static final String username_s = "username";
	public static final String sex_i = "sex";
	public static final String idcard_s = "idcard";
	public static final String mobile_s = "mobile";
	public static final String email_s = "email";
	public static final String education_i = "education";
	public static final String schoolid_s = "schoolid";
	public static final String departmentid_s = "departmentid";
	public static final String classid_s = "classid";
	public static final String majorid_s = "majorid";
	public static final String departmentname_s = "departmentname";
	public static final String classname_s = "classname";
	public static final String majorname_s = "majorname";
	public static final String starttime_s = "starttime";
	public static final String endtime_s = "endtime";
}
