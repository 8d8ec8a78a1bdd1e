/*
 * Holds three string constants, each value being its name minus the trailing suffix.
 */
package com.dorlavo.beiligong;

final public class BeanPhotogrouplistItem2 {

	//分组ID
	final static public  String photogroupid_s="photogroupid";
	//分组名称
	final static public  String photogroupname_s="photogroupname";
	
	
	//成员列表
	final static public  String  memberlist_ja="memberlist";
	
}
