/*
 * Holds three string constants, each with the same value as in DataBigimagescan.
 */
package com.dorlavo.beiligong;

final public class DataBigimagescanone {
	
	//大图浏览图片列表
	final static public String  imageUrl_ja="imageurl";
	//大图浏览启动时第一张图片的index
	final static public String  index_i="index";
	//大图浏览类型
	final static public String  type_i="type";
}
