package com.dorlavo.beiligong.view.found.youth;

/**
 * Comment record. Every field starts as an empty string rather than null.
 */
public class Commentlist {
	
	public String commentid = "";//评论ID
	public String commentpeopleid = "";//评论用户ID
	public String commentpeoplename = "";//评论用户姓名
	public String beihuifupeopleid = "";//被回复用户ID
	public String beihuifupeoplename = "";//被回复用户姓名
	public String commentcontent = "";//评论内容
	public String commenttime = "";//评论时间
}
