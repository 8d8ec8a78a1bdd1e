/*
 * Holds two string constants, each value its name minus the suffix.
 */
package com.dorlavo.beiligong;

final public class BeanSubWorkItem {

	//工作ID
	final static public  String subworktypeid_s="subworktypeid";
	//工作名称
	final static public  String subworktypename_s="subworktypename";
	
	
}
