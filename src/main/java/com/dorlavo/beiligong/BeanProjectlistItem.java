/*
 * Holds five public string constants, each value its name minus the trailing underscore part; for
 * example, listicon_s holds listicon.
 */
package com.dorlavo.beiligong;

final public class BeanProjectlistItem {

	//项目ID
	final static public  String  projectid_s="projectid";
	//项目名称
	final static public  String  projectname_s="projectname";
	//列表页面图片
	final static public  String  listicon_s="listicon";
	//详情页面图片
	final static public  String  detailicon_s="detailicon";
	//项目描述
	final static public  String  description_s="description";
	
	
	
}
