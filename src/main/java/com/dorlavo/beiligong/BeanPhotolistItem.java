/*
 * Holds seven public string constants, each value being its name without the final underscore and
 * suffix. isfenzu and issimi recur in BeanSicretdetailInfo.
 */
package com.dorlavo.beiligong;

final public class BeanPhotolistItem {

	//时间
	final static public  String  time_s="time";
	//Photo的ID
	final static public String photoid_s="photoid";
	//缩略图url
	final static public  String trumburl_s="trumburl";
	//内容
	final static public  String  content_s="content";
	//相关分组是否已加
	final static public  String  isfenzu_i="isfenzu";
	//是否有相似的图片
	final static public  String  issimi_i="issimi";
	//图片数量
	final static public  String  imgcount_i="imgcount";
}
