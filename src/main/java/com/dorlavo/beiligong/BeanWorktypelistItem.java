/*
 * Holds two string constants, equal in value to BeanWorkTypeItem's first two.
 */
package com.dorlavo.beiligong;

final public class BeanWorktypelistItem {

	//工作类型ID
	final static public  String  worktypeid_s="worktypeid";
	//工作类型名称
	final static public  String  worktypename_s="worktypename";
	
}
