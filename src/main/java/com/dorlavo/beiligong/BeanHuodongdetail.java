/*
 * Holds fifteen public string constants, most equal to their names without the part after the last
 * underscore. Several values, such as huodongid and starttime, also appear in BeanHuodonglistItem.
 * The two classes keep separate copies, so a change to one is not seen by the other.
 */
package com.dorlavo.beiligong;

final public class BeanHuodongdetail {

	//活动ID
	final static public  String  huodongid_s="huodongid";
	//活动名称
	final static public  String  huodongname_s="huodongname";
	//活动开始时间
	final static public  String  starttime_s="starttime";
	//活动结束时间
	final static public  String  endtime_s="endtime";
	//活动报名截止日期
	final static public  String  applyendtiem_s="applyendtime";
	//活动封面url
	final static public  String  thrumb_s="thrumb";
	//活动内容url
	final static public  String  contenturl_s="contenturl";
	//活动地点
	final static public  String  address_s="address";
	//活动报名人数
	final static public  String  baoming_i="baoming";
	//活动报名人列表
	final static public  String  baomingrenlist_ja="baomingrenlist";
	//是否已报名
	final static public  String  isbaoming_i="isbaoming";
	//当前状态
	final static public  String  zhuangtai_i="zhuangtai";
	//活动持续天数
	final static public  String  hasday_i="hasday";
	//当前是否可报名
	final static public  String  iscanbaoming_i="iscanbaoming";
	//是否已关注
	final static public  String  isguanzhu_i="isguanzhu";
	
}
