/*
 * Holds two string constants whose values match BeanHuodongdetail's baomingrenlist and baoming.
 */
package com.dorlavo.beiligong;

final public class DataBaominglist {

	//报名人列表
	final public static String baomingrenlist_ja="baomingrenlist";
	//报名人数
	final public static String baoming_i="baoming";
}
