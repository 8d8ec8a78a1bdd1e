/*
 * Holds three string constants; jifen also appears in BeanZhidulistItem.
 */
package com.dorlavo.beiligong;

final public class BeanQingdanlistItem {

	//清单名称
	final static public  String  qingdanname_s="qingdanname";
	//奖分
	final static public  String  jifen_s="jifen";
	//时间
	final static public  String  time_s="time";
	
}
