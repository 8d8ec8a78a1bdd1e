/*
 * Holds three string constants; issimi and isfenzu also appear in BeanPhotolistItem.
 */
package com.dorlavo.beiligong;

final public class BeanSicretdetailInfo {

	//是否已相似
	final static public  String  issimi_i="issimi";
	//是否已分组
	final static public  String  isfenzu_i="isfenzu";
	//相册分组列表
	final static public  String  photogrouplist_ja="photogrouplist";
	
}
