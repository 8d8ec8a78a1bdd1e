/*
 * Holds five string constants whose values equal their names, except want_to_send_resource_s,
 * which holds resource_s. The same-named constant in both DataCantactsSelect classes holds its
 * full name instead.
 */
package com.dorlavo.beiligong;

final public class DataChat {
	//个人中心聊天FriendId_s：好友IM或者好友名称
	final static public String src_FriendId_s = "src_FriendId_s";
	
	//个人中心聊天FriendIcon_s：好友头像地址
	final static public String src_FriendIcon_s = "src_FriendIcon_s";
	
	//个人中心聊天FriendName_s：好友名称
	final static public String src_FriendName_s = "src_FriendName_s";
	
	//个人中心聊天FriendImId_s：好友imId
	final static public String src_FriendImId_s = "src_FriendImId_s";
	
	//个人中心聊天要发出的资源
	final static public String want_to_send_resource_s = "resource_s";
}
