/*
 * Holds three key-name constants: the type code, then userid and token.
 */
package com.dorlavo.beiligong;

/** 
 　* 评论隐私 设置请求上传字段 
 */
public final class K$request$CommentSetting{
		// 0 允许所有人  1 仅限好友 2 仅限本群学生
		public final static String  type_i = "type";
		
		public final static String userid_s = "userid";
		public final static String token_s = "token";
	}
