/*
 * Holds two string constants that are also found in BeanYouthPhotolistItem.
 */
package com.dorlavo.beiligong;

final public class BeanZanlistItem {

	//用户ID
	final static public  String  userid_s="userid";
	//用户头像
	final static public  String  iconimg_s="iconimg";
	
}
