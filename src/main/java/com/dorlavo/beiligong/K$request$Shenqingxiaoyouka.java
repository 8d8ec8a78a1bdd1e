/*
 * Key names for the Shenqingxiaoyouka application, nineteen keys running from token and userid
 * through school ids, dates and contact fields.
 */
package com.dorlavo.beiligong;

/** 数据类型见K$type */
public final class K$request$Shenqingxiaoyouka {
	public static final String token_s = "token";
	public static final String userid_s = "userid";
	public static final String username_s = "username";
	public static final String sex_i = "sex";
	public static final String birthday_s = "birthday";
	/**
	 * The key text is "educationid", unlike "education" in the registration and education-edit
	 * keys; the two are not interchangeable.
	 */
	public static final String educationid_i = "educationid";
	/**
	 * Department, class and major are named by id keys only; there are no name keys here, unlike
	 * the registration keys.
	 */
	public static final String departmentid_s = "departmentid";
	public static final String classid_s = "classid";
	public static final String majorid_s = "majorid";
	public static final String ruxuetime_s = "ruxuetime";
	public static final String biyetime_s = "biyetime";
	public static final String mobile_s = "mobile";
	public static final String idcard_s = "idcard";
	public static final String youjiadress_s = "youjiadress";
	public static final String xuehao_s = "xuehao";
	public static final String isyouji_i = "isyouji";
	public static final String paiqianhao_s = "paiqianhao";
	public static final String jilianpinghui_s = "jilianpinghui";
	public static final String bankajiner_s = "bankajiner";
}
