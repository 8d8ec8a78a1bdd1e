/*
 * Holds two string constants, id and belong; belone_i is the one holding belong.
 */
package com.dorlavo.beiligong;

final public class DataSchoolFriendsClubDetailActivity {
	/**
	 * 地区ID或者商圈ID
	 */
	final static public String id_s = "id";
	
	/**
	 * 该 ID 的类别
	 */
	final static public String belone_i = "belong";
}
