/*
 * Holds three string constants; jifen also appears in BeanQingdanlistItem.
 */
package com.dorlavo.beiligong;

final public class BeanZhidulistItem {

	//制度名称
	final static public  String  zhiduname_s="zhiduname";
	//制度内容
	final static public  String  zhidu_s="zhidu";
	//积分
	final static public  String  jifen_s="jifen";
	
}
