/*
 * Holds six string constants. srcContent_s is the only one whose value, content, differs from its
 * name's stem.
 */
package com.dorlavo.beiligong;

public final class DataAlterGroup {
	
	public static final String groupiconurl_s = "groupiconurl";
	public static final String groupId_s = "groupId";
	public static final String groupName_s = "groupName";
	public static final String type_i = "type";
	public static final String srcContent_s = "content";
	public static final String description_s = "description";
}
