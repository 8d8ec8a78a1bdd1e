package com.dorlavo.beiligong;

/**
 * 朋友列表一个条目
 *
 */
final public class K$bean$friendslistItem {
	/**
	 * 类型
	 */
	final public static String type_i = "type";
	/**
	 * classname
	 */
	final public static String classname_s = "classname";
	/**
	 * userid
	 */
	final public static String userid_s = "userid";
	/**
	 * username
	 */
	final public static String username_s = "username";
	/**
	 * sex
	 */
	final public static String sex_i = "sex";
	/**
	 * sign
	 */
	final public static String sign_s = "sign";
	/**
	 * iconimg
	 */
	final public static String iconimg_s = "iconimg";
	/**
	 * 通讯id
	 */
	final public static String imid_s = "imid";
	/**
	 * mobile
	 */
	final public static String mobile_s = "mobile";
	/**
	 * email
	 */
	final public static String email_s = "email";
	/**
	 * officetel
	 */
	final public static String officetel_s = "officetel";
	/**
	 * hobbit
	 */
	final public static String hobbit_s = "hobbit";
	/**
	 * area
	 */
	final public static String area_s = "area";
	/**
	 * bgimg
	 */
	final public static String bgimg_s = "bgimg";
	/**
	 * birthday
	 */
	final public static String birthday_s = "birthday";
	/**
	 * 学历名称
	 */
	final public static String EducationName_s = "EducationName";
	/**
	 * departmentname
	 */
	final public static String departmentname_s = "departmentname";
	/**
	 * 年级
	 */
	final public static String Year_s = "Year";
	/**
	 * isvip
	 */
	final public static String isvip_s = "isvip";
	/**
	 * company
	 */
	final public static String company_s = "company";
	/**
	 * position
	 */
	final public static String position_s = "position";
	/**
	 * worktypename
	 */
	final public static String worktypename_s = "worktypename";
}
