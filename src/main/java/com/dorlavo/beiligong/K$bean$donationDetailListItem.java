package com.dorlavo.beiligong;

/**
 * 捐赠记录详情的列表
 *
 */
final public class K$bean$donationDetailListItem {
	/**
	 * 用户id
	 */
	final public static String userid_s = "userid";
	/**
	 * 用户姓名
	 */
	final public static String username_s = "username";
	/**
	 * 用户头像
	 */
	final public static String iconimg_s = "iconimg";
	/**
	 * 用户捐赠信息
	 */
	final public static String donationinfo_s = "donationinfo";
	/**
	 * 捐赠项目
	 */
	final public static String project_s = "project";
	/**
	 * 捐赠时间
	 */
	final public static String date_s = "date";

}
