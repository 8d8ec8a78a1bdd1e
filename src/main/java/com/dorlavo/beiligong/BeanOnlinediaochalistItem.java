/*
 * Holds four public string constants, each value being its constant name without the part after
 * the last underscore.
 */
package com.dorlavo.beiligong;

final public class BeanOnlinediaochalistItem {

	
	//在线调查ID
	final static public  String  onlinediaochaid_s="onlinediaochaid";
	//在线调查标题
	final static public  String  onlinediaochatitle_s="onlinediaochatitle";
	//创建时间
	final static public  String  createtime_s="createtime";
	//是否已经做完
	final static public  String  hasdone_i="hasdone";
}
