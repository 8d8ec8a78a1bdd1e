/*
 * Holds two string constants, subareaid and subareaname, equal to their names' stems.
 */
package com.dorlavo.beiligong;

final public class BeanSubAreaItem {

	//地区Id
	final static public  String subareaid_s="subareaid";
	
	//地区名称
	final static public  String subareaname_s="subareaname";
}
