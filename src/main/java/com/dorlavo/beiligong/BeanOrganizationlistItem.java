/*
 * Holds eleven public string constants: the eight in BeanOrganizationinfo with identical values,
 * plus areaid_s, worktypeid_s and period_s. worktype_s holds worktype and worktypeid_s holds
 * worktypeid, so the two are distinct strings.
 */
package com.dorlavo.beiligong;

final public class BeanOrganizationlistItem {

	//圈组名称
	final static public  String  organizationname_s="organizationname";
	//圈子ID
	final static public String organizationid_s="organizationid";
	//圈子logo
	final static public String organizationiconurl_s="organizationiconurl";
	//区域
	final static public  String  areaname_s="areaname";
	//主题
	final static public  String  worktype_s="worktype";
	//圈子人数
	final static public  String  membercount_i="membercount";
	//创建时间
	final static public  String  createtime_s="createtime";
	//负责人
	final static public  String master_s="master";
	//区域ID
	final static public  String areaid_s="areaid";
	//主题ID
	final static public  String worktypeid_s="worktypeid";
	//期限
	final static public  String period_s="period";
}
