/*
 * Holds six key-name constants: groupname, description, idlist and type, then the userid and token
 * pair.
 */
package com.dorlavo.beiligong;

//type:默认为1，1代表创建群组，2代表讨论组
	public final class K$request$CreateGroup{
		public final static String groupname_s = "groupname";
		public final static String description_s = "description";
		public final static String idlist_ja = "idlist";
		public final static String type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
		
	}
