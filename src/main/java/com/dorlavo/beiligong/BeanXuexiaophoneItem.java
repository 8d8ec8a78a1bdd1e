/*
 * Holds six public string constants, each value being its name without the trailing suffix. thrumb
 * and publishtime also appear in other classes here.
 */
package com.dorlavo.beiligong;

final public class BeanXuexiaophoneItem {

	//校园电话ID
	final static public  String  xuexiaophoneid_s="xuexiaophoneid";
	//校园电话名称
	final static public  String  xuexiaophonetitle_s="xuexiaophonetitle";
	//缩略图
	final static public  String  thrumb_s="thrumb";
	//发布时间
	final static public  String  publishtime_s="publishtime";
	//内容地址
	final static public  String  contenturl_i="contenturl";
	//数量
	final static public  String  count_s="count";
	
}
