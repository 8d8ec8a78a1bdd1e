/*
 * Holds six public string constants, each value being its constant name minus the trailing suffix;
 * for example, cardnumber_s holds cardnumber.
 */
package com.dorlavo.beiligong;

final public class BeanWodexiaoyuanka {

	//用户昵称
	final static public  String  username_s="username";
	//卡类型
	final static public  String  cardtype_s="cardtype";
	//卡头像
	final static public  String iconing_s="iconing";
	//班级名称
	final static public  String  classname_s="classname";
	//部门名称
	final static public  String  departmentname_s="departmentname";
	//卡号
		final static public  String  cardnumber_s="cardnumber";
	
}
