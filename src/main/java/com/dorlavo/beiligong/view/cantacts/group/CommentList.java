/*
 * Holds one comment; CommentAdapter uses the same type for both top-level comments and replies.
 * The JSON constructor reads each field with optString, so a missing key gives an empty string
 * rather than null, while the no-argument constructor leaves every string field null. Image URL
 * arrays and nested second-level replies are optional, and a missing one leaves its list empty.
 * The nested replies use their own key names and are stored as SecondCommentList objects.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList {

	/**
	 * 头像url地址
	 */
	public String userIconUrl;

	/**
	 * 用户id
	 */
	public String userId;

	/**
	 * 用户的姓名
	 */
	public String userName;

	/**
	 * 评论日期
	 */
	public String commentDate;

	/**
	 * 个人评论内容
	 */
	public String commentContent;

	/**
	 * 评论的图片信息
	 */
	public String commnetImgs;

	/**
	 * 动态的id
	 */
	public String dynamicId;

	/**
	 * 该评论的id
	 */
	public String commentId;

	/**
	 * 被评论的人的姓名
	 */
	public String commentByName;

	/**
	 * 被评论的人的id
	 */
	public String commentById;

	/**
	 * 被回复的评论的id
	 */
	public String commentBy;

	/**
	 * 小图地址
	 */
	public ArrayList<String> trumbimgurls;

	/**
	 * 大图地址
	 */
	public ArrayList<String> bigimgurls;

	/**
	 * Filled only from the JSON "secondCommentlist" array; CommentAdapter takes its replies from a
	 * separate list of CommentList objects instead.
	 */
	public ArrayList<SecondCommentList> secondCommentlist;

	public JSONObject item;

	/**
	 * All string fields stay null and the three lists start empty; the adapter fills in only
	 * dynamicId and commentId.
	 */
	public CommentList() {
		trumbimgurls = new ArrayList<String>();
		bigimgurls = new ArrayList<String>();
		secondCommentlist = new ArrayList<SecondCommentList>();
	}

	public CommentList(JSONObject item) {
		trumbimgurls = new ArrayList<String>();
		bigimgurls = new ArrayList<String>();
		secondCommentlist = new ArrayList<SecondCommentList>();
		this.item = item;
		// Reads the server's key names, for example "ID" for the comment's own id and "CommentBy"
		// for the id of the comment it answers.
		commentId = item.optString("ID");
		userId = item.optString("CommentUserID");
		userName = item.optString("UserName");
		userIconUrl = item.optString("Icon");
		commentDate = item.optString("CreateDate");
		commentContent = item.optString("CommentContent");
		commnetImgs = item.optString("Imgs");
		dynamicId = item.optString("DynamicID");
		commentBy =  item.optString("CommentBy");
		commentByName =  item.optString("CommentByName");
		commentById =  item.optString("CommentByID");
		// 取得小图
		JSONArray ja = item.optJSONArray("trumbimgurls");
		if (ja != null) {
			for (int i = 0, length = ja.length(); i < length; ++i) {
				trumbimgurls.add(ja.optString(i));
			}
		}

		// 取得大图
		JSONArray ja1 = item.optJSONArray("bigimgurls");
		if (ja1 != null) {
			for (int i = 0, length = ja1.length(); i < length; ++i) {
				bigimgurls.add(ja1.optString(i));
			}
		}
		// 获取到二级回评
		JSONArray ja2 = item.optJSONArray("secondCommentlist");
		if (ja2 != null) {
			for (int i = 0, length = ja2.length(); i < length; ++i) {
				// Each element must be a JSON object, since obj is used without a null check.
				JSONObject obj = ja2.optJSONObject(i);
				SecondCommentList secondComment = new SecondCommentList();
				secondComment.commentid = obj.optString("secondCommentid");// 该条评论的id
				secondComment.commentpeopleid = obj.optString("commentpeopleid");// 评论人的id
				secondComment.commentpeoplename = obj.optString("commentpeoplename");// 评论人的姓名
				secondComment.beihuifupeopleid = obj.optString("beihuifupeopleid");// 被回复人员id
				secondComment.beihuifupeoplename = obj.optString("beihuifupeoplename");// 被回复人员的姓名
				secondComment.commentcontent = obj.optString("secondCommentcontent");// 评论的内容
				secondComment.commenttime = obj.optString("secondCommenttime");// 时间

				secondCommentlist.add(secondComment);
			}

		}

	}

}
