package com.dorlavo.beiligong.view.found.youth;

import com.dorlavo.beiligong.business.LocalBusiness;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouthBean
{
  public ArrayList<Commentlist> commentlist = new ArrayList();
  public String content;
  public String iconimg;
  public JSONObject item;
  public ArrayList<String> bigimgurls = new ArrayList();
  public boolean meZan = false;
  public String photoid;
  public String time;
  public ArrayList<String> trumbimgurls = new ArrayList();
  public String userid;
  public String username;
  public ArrayList<zanlist> zanlist = new ArrayList();

  public YouthBean()
  {
  }

  /**
   * The raw JSON is kept in item. optString gives "" for a missing key, so the string fields are
   * not null after this.
   */
  public YouthBean(JSONObject paramJSONObject)
  {
    this.item = paramJSONObject;
    this.photoid = paramJSONObject.optString("photoid");
    this.userid = paramJSONObject.optString("userid");
    this.time = paramJSONObject.optString("time");
    this.username = paramJSONObject.optString("username");
    this.iconimg = paramJSONObject.optString("iconimg");
    JSONArray localJSONArray1 = paramJSONObject.optJSONArray("trumbimgurls");
    // A missing or non-array key leaves its list empty rather than null.
    if (localJSONArray1 != null)
      for (int j = 0; j < localJSONArray1.length(); j++)
      {
        String str3 = localJSONArray1.optString(j);
        this.trumbimgurls.add(str3);
      }
    JSONArray localJSONArray2 = paramJSONObject.optJSONArray("bigimgurls");
    if (localJSONArray2 != null)
      for (int k = 0; k < localJSONArray2.length(); k++)
      {
        String str2 = localJSONArray2.optString(k);
        this.bigimgurls.add(str2);
      }
    this.content = paramJSONObject.optString("content");
    JSONArray localJSONArray3 = paramJSONObject.optJSONArray("zanlist");
    if (localJSONArray3 != null)
      for (int m = 0; m < localJSONArray3.length(); m++)
      {
        JSONObject localJSONObject2 = localJSONArray3.optJSONObject(m);
        zanlist localzanlist = new zanlist();
        localzanlist.userid = localJSONObject2.optString("userid");
        localzanlist.username = localJSONObject2.optString("username");
        // meZan becomes true if any liker's userid matches the current user. An empty or missing
        // zanlist leaves it false, as does the no-argument constructor.
        if (localzanlist.userid.equals(LocalBusiness.getUserId()))
          this.meZan = true;
        this.zanlist.add(localzanlist);
      }
    // Each comment keeps the poster and reply-target ids and names as given, with no check on
    // them.
    JSONArray localJSONArray4 = paramJSONObject.optJSONArray("commentlist");
    if (localJSONArray4 != null)
      for (int n = 0; n < localJSONArray4.length(); n++)
      {
        JSONObject localJSONObject1 = localJSONArray4.optJSONObject(n);
        Commentlist localCommentlist = new Commentlist();
        localCommentlist.commentid = localJSONObject1.optString("commentid");
        localCommentlist.commentpeopleid = localJSONObject1.optString("commentpeopleid");
        localCommentlist.commentpeoplename = localJSONObject1.optString("commentpeoplename");
        localCommentlist.beihuifupeopleid = localJSONObject1.optString("beihuifupeopleid");
        localCommentlist.beihuifupeoplename = localJSONObject1.optString("beihuifupeoplename");
        localCommentlist.commentcontent = localJSONObject1.optString("commentcontent");
        localCommentlist.commenttime = localJSONObject1.optString("commenttime");
        this.commentlist.add(localCommentlist);
      }
  }
}
