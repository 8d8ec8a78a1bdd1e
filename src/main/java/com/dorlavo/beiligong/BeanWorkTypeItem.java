/*
 * Holds three string constants; the first two match BeanWorktypelistItem's values.
 */
package com.dorlavo.beiligong;

final public class BeanWorkTypeItem {

	//工作类型ID
	final static public  String  worktypeid_s="worktypeid";
	//工作类型名称
	final static public  String  worktypename_s="worktypename";
	
	//子工作类型列表
	final static public  String  subworktypelist_ja="subworktypelist";
	
}
