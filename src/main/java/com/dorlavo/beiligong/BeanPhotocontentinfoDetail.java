/*
 * Holds six public string constants. issimi also appears, as a separate constant, in
 * BeanPhotolistItem and BeanSicretdetailInfo.
 */
package com.dorlavo.beiligong;

final public class BeanPhotocontentinfoDetail {

	//内容
	final static public  String  content_s="content";
	//是否已赞
	final static public  String  iszan_i="iszan";
	//相关分组是否已加
	final static public  String  issimi_i="issimi";
	
	//大图列表
	final static public  String bigimglist_ja="bigimglist";
	//评论数
	final static public  String commentcount_i="commentcount";
	//点赞数
	final static public  String zancount_i="zancount";
}
