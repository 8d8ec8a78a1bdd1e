/*
 * Holds one string constant whose value, src_id, equals its name.
 */
package com.dorlavo.beiligong;

final public class DataChatDetail {
	
	//来源ID
	final static public String src_id="src_id";
	
}
