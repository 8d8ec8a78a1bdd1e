/*
 * Key names for publishing a job posting, from company details and position through salary,
 * headcount and requirements, with token and userid at the end. Most of these constant names carry
 * no type ending, and several mix upper and lower case.
 */
package com.dorlavo.beiligong;

public final class K$request$publishzhaoping {
	public static final String zhaopingtypeid = "zhaopingtypeid";
	public static final String commpanyname = "commpanyname";
	/**
	 * positionid_s holds "positiontypeid", the same text as positiontypeids_s in the search keys,
	 * and not "positionid" as used for position detail.
	 */
	public static final String positionid_s= "positiontypeid";
	public static final String hangyetypeidid = "hangyetypeidid";
	/**
	 * These two values begin with a capital letter; keep them exactly as written, since the value
	 * is the key text.
	 */
	public static final String Companyxingzhiid = "Companyxingzhiid";
	public static final String Jingyingfanweiid = "Jingyingfanweiid";
	public static final String city = "city";
	public static final String companyaddress = "companyaddress";
	public static final String salary = "salary";
	public static final String positionname = "positionname";
	public static final String xueli = "xueli";
	public static final String companynet = "companynet";
	public static final String email = "email";
	/**
	 * The constant name and its value are the same text; only the value matters when the key is
	 * used.
	 */
	public static final String companyguimo = "companyguimo";//"公司规模： 0:'所有',1:'20人以下',2:'20-99人',3:'100-999人',4:'1000-9999人',5:'10000以上'，
	public static final String workjingyan = "workjingyan";
	public static final String positionneed = "positionneed";
	public static final String companyintroduce = "companyintroduce";
	public static final String needcount = "needcount";
	
	public static final String token_s = "token";
	public static final String userid_s = "userid";
}
