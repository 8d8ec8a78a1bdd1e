/*
 * Key names for editing one education record, picked by edurecordid_s. Department, class and major
 * each have both an id key and a name key, while school has only an id key here.
 */
package com.dorlavo.beiligong;

public final class K$request$ModifyEducationInfo {
    public static final String token_s = "token";
    public static final String userid_s = "userid";
    public static final String edurecordid_s = "edurecordid";
    public static final String schoolid_s = "schoolid";
    public static final String departmentid_s = "departmentid";
    public static final String classid_s = "classid";
    public static final String majorid_s = "majorid";
    public static final String starttime_s = "starttime";
    public static final String endtime_s = "endtime";
    /**
     * The value is "education", the same text the registration keys use, but not the "educationid"
     * text of the application keys.
     */
    public static final String education_i = "education";
    public static final String departmentname_s = "departmentname";
    public static final String classname_s = "classname";
    public static final String majorname_s = "majorname";
}
