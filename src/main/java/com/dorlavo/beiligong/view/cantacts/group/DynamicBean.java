/*
 * Turns one group dynamic, given as a JSON object, into public fields that the group screens can
 * read directly. The constructor copies the flat string values first. It then walks three optional
 * arrays: photos, praise entries and comments. Each photo adds a thumbnail URL, each praise entry
 * adds a ZanList, and each comment adds a CommentList. Missing string keys come back as empty
 * strings from optString, and a missing array leaves its list empty.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群动态实体
 */
public class DynamicBean {

	public String dynamicId;
	public String userid;
	public String username;
	public String createTime;
	public String iconimg;
	public String title;
	public String content;
	public String cover;
	public String photoid;
	/**
	 * Filled with each photo's "photoimg" value, in array order.
	 */
	public ArrayList<String> trumbimgurls = new ArrayList<String>();
	public ArrayList<String> bigimgurls = new ArrayList<String>();
	public ArrayList<ZanList> zanlist = new ArrayList<ZanList>();
	public ArrayList<CommentList> commentlist = new ArrayList<CommentList>();
	/**
	 * Becomes true when the logged-in user's ID appears among the praise entries.
	 */
	public boolean meZan = false;
	public JSONArray commentArray;
	/**
	 * The source JSON object, kept as passed so callers can read keys not copied into fields.
	 */
	public JSONObject item;

	public DynamicBean() {

	}

	/**
	 * Fills the fields in a fixed order: scalars, then photos, then praise entries, then comments.
	 */
	public DynamicBean(JSONObject item) {
		this.item = item;
		dynamicId = item.optString("dynamicid");
		userid = item.optString("userid");
		username = item.optString("username");
		createTime = item.optString("createTime");
		iconimg = item.optString("iconimg");
		title = item.optString("title");
		// The JSON key "description" is stored as content.
		content = item.optString("description");
		cover = item.optString("cover");
		JSONArray array = item.optJSONArray("photos");
		if (array != null)
			for (int j = 0; j < array.length(); j++) {
				JSONObject object = array.optJSONObject(j);
				trumbimgurls.add(object.optString("photoimg"));
			}
		array = item.optJSONArray("praiselist");
		if (array != null) {
			for (int j = 0; j < array.length(); j++) {
				JSONObject object = array.optJSONObject(j);
				ZanList zan = new ZanList();
				zan.userid = object.optString("UserID");
				zan.username = object.optString("UserName");

				// The flag is never cleared once set, so a single matching praise entry is enough.
				if (zan.userid.equals(LocalBusiness.getUserId())) {
					meZan = true;
				}
				zanlist.add(zan);
			}
		}

		array = item.optJSONArray("commentlist");
		if (array != null) {
			for (int j = 0; j < array.length(); j++) {
				JSONObject object = array.optJSONObject(j);
				CommentList comment = new CommentList();
				// Comment entries use capitalised keys, unlike the lower-case keys of the dynamic
				// itself.
				comment.commentId = object.optString("ID");
				comment.dynamicId = object.optString("DynamicID");
				comment.userId = object.optString("CommentUserID");
				comment.userName = object.optString("UserName");
				comment.userIconUrl = object.optString("Icon");
				comment.commentBy = object.optString("CommentBy");
				comment.commentById = object.optString("CommentByID");
				comment.commentByName = object.optString("CommentByName");
				comment.commentContent = object.optString("CommentContent");
				comment.commentDate = object.optString("CreateDate");
				comment.commnetImgs = object.optString("Imgs");
				commentlist.add(comment);
			}
		}

		// By this point array holds the "commentlist" array, because it was reassigned last, or
		// null when that key is absent.
		this.commentArray = array;
	}
}
