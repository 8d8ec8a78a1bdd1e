/*
 * Holds two string constants with the same values as BeanHuodongtypesItem.
 */
package com.dorlavo.beiligong;

final public class BeanTypeItem {

	//类型ID
	final static public  String  typeid_s="typeid";
	//类型名称
	final static public  String  typename_s="typename";
	
	
	
}
