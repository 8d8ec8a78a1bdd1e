/*
 * Holds two string constants; data_jo holds data, like DataEditEducationInfoActivity's data_jo.
 */
package com.dorlavo.beiligong;

public final class DataPostionActivity {
	public static final String data_jo = "data";
	/**
	 * 标记附近人的位置信息从哪里来
	 */
	static public final String come_i = "come";
}
