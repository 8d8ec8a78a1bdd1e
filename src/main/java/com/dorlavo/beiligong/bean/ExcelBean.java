/*
 * Identifies one spreadsheet file by its name and its path.
 */
package com.dorlavo.beiligong.bean;

public class ExcelBean {
	public String fileName;// 文件名
	public String filePath;// 文件路径
}
