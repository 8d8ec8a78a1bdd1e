/*
 * Holds four public string constants, each value being its name without the trailing suffix.
 */
package com.dorlavo.beiligong;

final public class BeanQuestionItem {

	//ID
	final static public  String  questionid_s="questionid";
	//问题名称
	final static public  String  question_s="question";
	//问题类型
	final static public  String  questiontype_i="questiontype";
	//问题列表字符串
	final static public  String  wentilist_s="wentilist";
	
}
