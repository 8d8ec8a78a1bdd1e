/*
 * Serializable holder for one enrollment form field: its type code, title, entered content and an
 * int image id.
 */
package com.dorlavo.beiligong.bean;

import java.io.Serializable;

public class EnrollOptionBean implements Serializable {
	public String optiontype;// 类型，0表示text， 1表示食堂，2表示性别，3表示点击只能选择一个的
	public String optionTitle;// 标题，例如姓名
	public String optionContent;// 内容，比如姓名：张三，这里为张三
	public int imageID;
}
