package com.dorlavo.beiligong;

/**
 * 招聘详情
 *
 */
final public class K$bean$PostionDetail {

	/**
	 * 信息体
	 */
	final public static String positiondetail_jo = "positiondetail";
	/**
	 * 详情网页
	 */
	final public static String detailurl_s = "detailurl";
	/**
	 * 公司网页
	 */
	final public static String comurl = "comurl";
	/**
	 * 是否收藏
	 */
	final public static String isfavor_i = "isfavor";
	/**
	 * 是否申请
	 */
	final public static String isshenqing_i = "isshenqing";
	/**
	 * 职位id
	 */
	final public static String positionid_s = "positionid"; 
	
}
