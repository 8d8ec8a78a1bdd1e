package com.dorlavo.beiligong;

/**
 * 相片详情
 *
 */
final public class K$bean$PhotoDetailInfo {
	/**
	 * 图片列表
	 */
	final public static String smallimglist_ja = "smallimglist";
	/**
	 * 大图列表
	 */
	final public static String bigimglist_ja = "bigimglist";
	/**
	 * 评论列表
	 */
	final public static String commentlist_ja = "commentlist";
	/**
	 * 个人信息
	 */
	final public static String personinfo_jo = "personinfo";
	/**
	 * 私密设置
	 */
	final public static String sicretdetail_jo = "sicretdetail";
	/**
	 * 赞列表
	 */
	final public static String zanlist_ja = "zanlist";
}
