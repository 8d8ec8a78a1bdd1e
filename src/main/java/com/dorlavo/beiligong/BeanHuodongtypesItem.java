/*
 * Holds two string constants, typeid and typename, matching BeanTypeItem's values.
 */
package com.dorlavo.beiligong;

final public class BeanHuodongtypesItem {

	//活动类型ID
	final static public  String  typeid_s="typeid";
	//活动类型名称
	final static public  String  typename_s="typename";
	
}
