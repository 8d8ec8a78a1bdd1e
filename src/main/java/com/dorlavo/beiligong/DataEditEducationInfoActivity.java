/*
 * Holds two string constants, data and educationId, matching their names' stems.
 */
package com.dorlavo.beiligong;

final public class DataEditEducationInfoActivity {
	/**
	 * 教育经历的数据列表
	 */
	final public static String data_jo = "data";
	
	/**
	 * 教育经历的ID
	 */
	final public static String educationId_array = "educationId";
}
