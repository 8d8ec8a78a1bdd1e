package com.dorlavo.beiligong;

/**
 * 新闻页列表条目
 *
 */
public final class K$bean$focusnewItem {
	/**
	 * 标题
	 */
	public static final String newstitle_s = "newstitle";
	/**
	 * 新闻id
	 */
	public static final String newsid_s = "newsid";
	/**
	 * 是否有略缩图
	 */
	public static final String hasthumbnailimg_i = "hasthumbnailimg";
	/**
	 * 新闻图片连接地址
	 */
	public static final String imgurl_s = "imgurl";
	/**
	 * 浏览次数
	 */
	public static final String browsecount_i = "browsecount";
	/**
	 * 发布时间
	 */
	public static final String publishtime_s = "publishtime";
	/**
	 * url地址
	 */
	public static final String detailurl_s = "detailurl";
	/**
	 * 是否已收藏
	 */
	public static final String issave_i = "issave";
}
