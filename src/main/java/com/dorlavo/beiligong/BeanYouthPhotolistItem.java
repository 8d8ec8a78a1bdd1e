/*
 * Holds twenty public string constants. Two pairs share a value: username and username_s both hold
 * username, and userid_s and zanlistuserid both hold userid. Matching by value therefore cannot
 * tell the members of a pair apart.
 */
package com.dorlavo.beiligong;

final public class BeanYouthPhotolistItem {

	//图片ID
	final static public  String  photoid_s="photoid";
	//上传图片作者昵称
	final static public  String  username="username";
	//上传图片作者ID
	final static public  String  userid_s="userid";
	//上传图片作者昵称
	final static public  String  username_s="username";
	//上传图片作者头像
	final static public  String  iconimg_s="iconimg";
	//点赞列表
	final static public  String  zanlist_ja="zanlist";
	//点赞用户ID
	final static public  String  zanlistuserid="userid";
	//评论列表
	final static public  String  commentlist_ja="commentlist";
	
	
	/**
	 * Holds trumbimgurls; bigimgurls_sa below is the only other constant ending in _sa.
	 */
	final static public  String  trumbimgurls_sa="trumbimgurls";
	
	final static public  String  bigimgurls_sa="bigimgurls";
	
	
	
	/**
	 * The constants from here through commentpeopleiconimg have no suffix, and each value equals
	 * its name exactly.
	 */
	final static public  String  commentid="commentid";  
	
	final static public  String  commentcontent="commentcontent";
	
	final static public  String  commenttime="commenttime";
	
	final static public  String  beihuifupeopleid="beihuifupeopleid";
	
	final static public  String  beihuifupeoplename="beihuifupeoplename";
	
	final static public  String  commentpeopleid="commentpeopleid";
	
	final static public  String  commentpeoplename="commentpeoplename";
	
	final static public  String  commentpeopleiconimg="commentpeopleiconimg";
	//发布时间
	final static public  String  time_s="time";
	//内容描述
	final static public  String  content_s="content";
}
