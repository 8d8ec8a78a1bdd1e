/*
 * Holds three string constants. groupList_ja's value keeps its suffix, while groupid_ja and type_i
 * hold their stems.
 */
package com.dorlavo.beiligong;

final public class DataAddPhotoActivity {
	/**
	 * 点击一个Group列表项时的分组ID
	 */
	final public static String groupid_ja = "groupid";
	final public static String type_i = "type";
	
	/**
	 * 当选择照片时所处的分页界面的Group列表数据列表
	 */
	final public static String groupList_ja = "groupList_ja";
}
