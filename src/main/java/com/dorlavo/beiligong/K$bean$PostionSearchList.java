package com.dorlavo.beiligong;

/**
 * 招聘的搜索结果列表
 *
 */
final public class K$bean$PostionSearchList {
	/**
	 * 职位列表
	 */
	final public static String positionlist_ja = "positionlist";
	/**
	 * 职位id
	 */
	final public static String positionid_s = "positionid";
	/**
	 * 职位名字
	 */
	final public static String positionname_s = "positionname";
	/**
	 * 公司名称
	 */
	final public static String companyname_s = "companyname";
	/**
	 * 所在城市
	 */
	final public static String city_s = "city"; 
	/**
	 * 更新时间
	 */
	final public static String updatetime_s = "updatetime";
	/**
	 * 薪水
	 */
	final public static String salary_s = "salary";
	/**
	 * 详情网页
	 */
	final public static String detailurl_s = "detailurl"; 
	/**
	 * 学历要求
	 */
	final public static String xueli_s = "xueli"; 
	/**
	 * 是否申请
	 */
	final public static String isshenqing_s = "isshenqing";
	/**
	 * 是否收藏
	 */
	final public static String isfavor_s = "isfavor";
}
