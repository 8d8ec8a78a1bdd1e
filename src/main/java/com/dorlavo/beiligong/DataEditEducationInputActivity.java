package com.dorlavo.beiligong;

/**
 * The key, title and content values are passed for one input field.
 */
final public class DataEditEducationInputActivity {
	/**
	 * 标记，标记对应的 EditText 中的内容是哪部分的
	 */
	final public static String key_s = "key";
	
	/**
	 * EditText 中的 Hint
	 */
	final public static String title_s = "title";
	
	/**
	 * EditText 中的 Text（内容）
	 */
	final public static String content_s = "content";
}
