/*
 * Holds thirteen public string constants. newstitle and newstitle_s hold the same text, so either
 * can be used for it. icon has no suffix and holds a different value from usericon_s, so those two
 * cannot stand in for each other.
 */
package com.dorlavo.beiligong;

final public class BeanNewslistItem {

	//信息ID
	final static public  String  newsid_s="newsid";
	//信息用户头像
	final static public  String  icon="icon";
	//信息发布时间
	final static public  String  publishtime_s="publishtime";
	//信息是否收藏
	final static public  String  issave_i="issave";
	//信息ID（用于收藏）
	final static public  String  favorid_s="favorid";
	//信息标题
	final static public  String  newstitle="newstitle";
	//信息标题
	final static public  String  newstitle_s="newstitle";
	//信息分类
	final static public  String  type_i="type";
	//信息浏览数
	final static public  String  browsecount_i="browsecount";
	//信息详细url
	final static public  String  detailurl_s="detailurl";
	//信息插图地址
	final static public  String  imgurl_s="imgurl";
	//是否有缩略图
	final static public  String   hasthumbnailimg_i="hasthumbnailimg";
	//用户头像
	final static public  String  usericon_s="usericon";
}
