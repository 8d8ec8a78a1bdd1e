package stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in API endpoints of the contacts tab: friends, alumni search, chapters, clubs, groups and posts.
 * Staff data (departments, classes + db.classroles, teachers = users of type 2, db.organizations, db.communities) comes
 * from the seed; groups live in db.groups (members[], masterids[] with the owner first), posts and pending
 * applications/invitations here. Group events reach the users as IM notices (the notice types ChatToDbRecever reads).
 */
final class ContactsApi {
	/** Ends a handler with {"response":0,"failmsg":message}. */
	private static final class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private static final int PAGE = 20;
	private final ApiServer s;
	private final Store store;
	private final JSONObject db;
	private final JSONArray posts; // group posts (动态), oldest first: the seed's (db.posts), then the published ones
	private final Set<String> pending = new HashSet<String>(); // "a groupid userid" applications, "i groupid userid" invitations
	private int lastId;
	private long lastGroup = 2000;

	private ContactsApi(ApiServer s) {
		this.s = s;
		store = s.store;
		db = s.store.db;
		posts = db.has("posts") ? db.optJSONArray("posts") : new JSONArray();
	}

	static void routes(ApiServer s) {
		new ContactsApi(s).routes();
	}

	private void routes() {
		// profiles
		on("GetPersonalInfo2", true, r -> {
			JSONObject u = user(r.get("otherid"));
			JSONObject wt = find(db.optJSONArray("worktypelist"), "worktypeid", u.optString("worktypeid"), "subworktypelist", "subworktypeid");
			// the album strip: the newest pictures of the user's public photos (FoundApi's db.photos), unless the user hides them from me
			boolean look = u == r.user || !Store.contains(u.optJSONArray("hidefrom"), r.user.optString("userid"));
			JSONArray photos = new JSONArray(), all = db.optJSONArray("photos");
			for (int i = all == null || !look ? -1 : all.length() - 1; i >= 0; i--) {
				JSONObject p = all.getJSONObject(i);
				for (JSONObject img : Store.each(p.optJSONArray("imgs")))
					if (p.optString("userid").equals(u.optString("userid")) && p.optInt("simi") == 0 && photos.length() < 4)
						photos.put(Store.url(img.optString("bigimgurl"), s.baseUrl()));
			}
			int points = 0;
			for (JSONObject j : Store.each(u.optJSONArray("jifenlog")))
				points += j.optInt("jifen");
			return new JSONObject().put("personalinfo", person(r.user, u).put("hobbit", u.optString("hobbit")).put("birthday", u.optString("birthday"))
					.put("worktypename", wt == null ? "" : wt.optString("worktypename", wt.optString("subworktypename")))
					.put("isvip", u.optString("isvip", "0")).put("alljifen", points).put("islookphoto", look ? 0 : 1).put("photos", photos));
		});

		// find alumni
		on("GetDepartmentList", false, r -> new JSONObject().put("departmentlist", db.getJSONArray("departments")));
		on("GetClassByDepartment", false, r -> new JSONObject().put("classlist", page(classes(r.get("departmentid"), "", ""), r)));
		on("GetClassBySearch", false, r -> new JSONObject().put("classlist", page(classes(r.get("departmentid"), r.get("classid"), r.get("keyword")), r)));
		on("GetTeacherByDepartment", true, r -> new JSONObject().put("teacherlist", page(people(r.user, 2, r.get("departmentid"), ""), r)));
		on("GetTeacherBySearch", false, r -> new JSONObject().put("teacherlist", page(people(r.user, 2, "", r.get("keyword")), r)));
		on("SchoolmateSearch", true, r -> new JSONObject().put("list", page(people(r.user, 1, "", r.get("keyword")), r)));
		on("GetClassDetail", true, r -> {
			JSONObject c = store.find("classes", "classid", r.get("classid"));
			check(c != null, "班级不存在");
			JSONArray out = new JSONArray();
			for (JSONObject u : users())
				if (u.optString("classid").equals(c.optString("classid")))
					out.put(person(r.user, u));
			return new JSONObject().put("classinfo", klass(c)).put("memberlist", out)
					.put("belong", c.optString("classid").equals(r.user.optString("classid")) ? 1 : 0);
		});

		// alumni chapters: official ones, and ones by area (type 1) or work type (type 2)
		on("GetOfficialOrganizationList", true, r -> new JSONObject().put("organizationlist", orgs(r.user, "1", 0)));
		on("GetOrganizationList", false, r -> new JSONObject().put("organizationlist", orgs(r.user, "0", r.num("type", 1))));
		on("GetWorktypeList", false, r -> new JSONObject().put("worktypelist", db.getJSONArray("worktypelist")));
		for (String name : new String[] { "GetOfficialOrganizationDetail", "GetOrganizationDetail" })
			on(name, true, r -> {
				JSONObject o = org(r);
				return new JSONObject().put("organizationinfo", org(o, r.user)).put("memberlist", page(members(r.user, o, ""), r))
						.put("belong", belongs(o, r.user));
			});
		on("OrganizationMemberSearch", true, r -> new JSONObject().put("list", page(members(r.user, org(r), r.get("keyword")), r)));
		on("GetOfficialOrganizationBroadcast", true, r -> {
			JSONArray all = org(r).optJSONArray("broadcasts"), out = new JSONArray();
			for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--)
				out.put(all.get(i));
			return new JSONObject().put("list", out);
		});
		on("PublishOfficialOrganizationBroadcast", true, r -> {
			JSONObject o = org(r);
			check(belongs(o, r.user) == 1, "只有本会成员可以发布公告");
			check(!r.get("title").isEmpty() && !r.get("content").isEmpty(), "标题和内容不能为空");
			if (!o.has("broadcasts"))
				o.put("broadcasts", new JSONArray());
			o.getJSONArray("broadcasts").put(new JSONObject().put("title", r.get("title")).put("content", r.get("content"))
					.put("pulisher", r.user.optString("username")).put("date", now()));
			return ApiServer.ok().put("failmsg", "发布成功");
		});

		// star clubs
		on("GetStarCommunity", true, r -> { // SheTuanActivity shows and opens each as the club (group of type 3) it is
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.each(db.optJSONArray("communities")))
				out.put(store.group(store.find("groups", "groupid", c.optString("groupid")), s.baseUrl()));
			return new JSONObject().put("communitylist", out);
		});
		on("GetCommunityDetail", true, r -> {
			JSONObject c = store.find("communities", "communityid", r.get("communityid"));
			check(c != null, "社团不存在");
			return new JSONObject().put("communityinfo", community(c)).put("memberlist", members(r.user, c, ""));
		});

		// groups: discussion groups (type 1) and alumni groups (type 2)
		on("MyFriendandClassmateList", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject u : users())
				if (u != r.user && (friends(r.user, u) || !u.optString("classid").isEmpty() && u.optString("classid").equals(r.user.optString("classid"))))
					out.put(person(r.user, u));
			return new JSONObject().put("friendslist", out);
		});
		on("CreateGroup", true, r -> {
			int type = (int) r.num("type", 1);
			String me = r.user.optString("userid"), name = r.get("groupname");
			check(!name.isEmpty(), "群名称不能为空");
			check(type == 1 || type == 2, "群类型有误");
			for (JSONObject o : Store.each(db.getJSONArray("groups"))) // ids are never reused: the IM keeps a group's messages by id
				lastGroup = Math.max(lastGroup, o.optLong("groupid"));
			String gid = String.valueOf(++lastGroup);
			JSONObject g = new JSONObject().put("groupid", gid).put("groupyyid", "g" + gid).put("imid", gid).put("type", type)
					.put("groupname", name).put("groupiconurl", r.get("logo")).put("cover", r.get("cover")).put("groupIntro", r.get("description"))
					.put("sign", r.get("sign")).put("isSecret", r.num("issecret", 0)).put("isNeedVerify", r.num("isverify", 0))
					.put("verifyparams", r.get("verifyparams")).put("createtime", now()).put("members", new JSONArray().put(me))
					.put("masterids", new JSONArray().put(me));
			area(g, r.get("areaid"));
			db.getJSONArray("groups").put(g);
			if (type == 1)
				for (String u : ids(r.get("idlist")))
					if (store.find("users", "userid", u) != null && !member(g, u))
						join(g, u, r.user);
			return ApiServer.ok().put("groupid", gid).put("groupyyid", "g" + gid).put("imid", gid).put("groupname", name);
		});
		on("DiscussIcon", true, r -> {
			JSONArray out = new JSONArray();
			for (String id : ids(r.get("groupid"))) {
				JSONObject g = store.find("groups", "groupid", id);
				JSONArray icons = new JSONArray();
				for (int i = 0; g != null && i < g.getJSONArray("members").length() && icons.length() < 4; i++)
					icons.put(Store.url(user(g.getJSONArray("members").optString(i)).optString("iconimg"), s.baseUrl()));
				if (g != null)
					out.put(new JSONObject().put("groupid", id).put("groupiconurl", icons));
			}
			return new JSONObject().put("list", out);
		});
		on("GroupDetail", true, r -> {
			JSONObject g = group(r), o = new JSONObject();
			for (String k : new String[] { "groupid", "groupyyid", "imid", "type", "groupname", "cover", "areaid", "groupArea", "sign",
					"isSecret", "isNeedVerify", "verifyparams", "createtime", "masterids" })
				o.put(k, g.opt(k));
			JSONArray list = new JSONArray();
			for (int i = 0; i < g.getJSONArray("members").length(); i++) {
				JSONObject p = person(r.user, user(g.getJSONArray("members").optString(i)));
				list.put(p.put("Icon", p.opt("iconimg")).put("UserName", p.opt("username")).put("UserID", p.opt("userid")));
			}
			return o.put("groupiconurl", Store.url(g.optString("groupiconurl"), s.baseUrl())).put("cover", Store.url(g.optString("cover"), s.baseUrl()))
					.put("description", g.optString("groupIntro")).put("owner", user(owner(g)).optString("username")).put("memberlist", list)
					.put("isExist", member(g, r.user.optString("userid")) ? "1" : "0").put("isSecret", g.optInt("isSecret"))
					.put("isNeedVerify", g.optInt("isNeedVerify"));
		});
		on("ModifyGroupInfo", true, r -> {
			JSONObject g = group(r);
			check(g.optInt("type") == 1 ? member(g, r.user.optString("userid")) : master(g, r.user.optString("userid")), "只有管理员可以修改群资料");
			check(!r.p.containsKey("groupname") || !r.get("groupname").isEmpty(), "群名称不能为空");
			String[][] keys = { { "groupname", "groupname" }, { "groupiconurl", "groupiconurl" }, { "cover", "cover" }, { "description", "groupIntro" },
					{ "sign", "sign" }, { "verifyparams", "verifyparams" }, { "issecret", "isSecret" }, { "isverify", "isNeedVerify" } };
			for (String[] k : keys)
				if (r.p.containsKey(k[0]))
					g.put(k[1], k[0].startsWith("is") ? (Object) r.num(k[0], 0) : r.get(k[0]));
			if (r.p.containsKey("areaid"))
				area(g, r.get("areaid"));
			return ApiServer.ok().put("failmsg", "修改成功");
		});
		on("InviteToJoinGroup", true, r -> { // managers and discussion-group members add at once, other members invite (notice 13)
			JSONObject g = group(r);
			String me = r.user.optString("userid"), gid = g.optString("groupid");
			check(member(g, me), "你不是该群成员");
			for (String u : ids(r.get("idlist")))
				if (store.find("users", "userid", u) != null && !member(g, u)) {
					if (g.optInt("type") == 1 || master(g, me)) {
						join(g, u, r.user);
					} else {
						pending.add("i " + gid + " " + u);
						notice(u, 13, null, request(r.user, g, "邀请你加入群组" + g.optString("groupname"), ""));
					}
				}
			return ApiServer.ok().put("failmsg", "邀请成功");
		});
		on("DelGroupMember", true, r -> {
			JSONObject g = group(r);
			check(master(g, r.user.optString("userid")), "只有管理员可以移除成员");
			for (String u : ids(r.get("idlist")))
				if (member(g, u) && !u.equals(owner(g)) && !(master(g, u) && !owner(g).equals(r.user.optString("userid")))) {
					leave(g, u);
					notice(u, g.optInt("type") == 1 ? 8 : 5, g, r.user);
				}
			return ApiServer.ok().put("failmsg", "移除成功");
		});
		on("QuitGroup", true, r -> {
			JSONObject g = group(r);
			String me = r.user.optString("userid");
			check(member(g, me), "你不是该群成员");
			check(g.optInt("type") == 1 || !me.equals(owner(g)), "群主不能退出，请先转让群主或解散该群");
			leave(g, me);
			if (g.getJSONArray("members").length() == 0)
				drop(g);
			else if (g.getJSONArray("masterids").length() == 0) // the discussion group's owner left: the next member takes over
				g.getJSONArray("masterids").put(g.getJSONArray("members").optString(0));
			notice(me, 10, g, r.user);
			return ApiServer.ok().put("failmsg", "已退出");
		});
		on("DelGroup", true, r -> {
			JSONObject g = group(r);
			check(owner(g).equals(r.user.optString("userid")), "只有群主可以解散");
			drop(g);
			for (int i = 0; i < g.getJSONArray("members").length(); i++)
				if (!owner(g).equals(g.getJSONArray("members").optString(i)))
					notice(g.getJSONArray("members").optString(i), g.optInt("type") == 1 ? 9 : 6, g, r.user);
			return ApiServer.ok().put("failmsg", "已解散");
		});
		on("JoinGroup", true, r -> {
			JSONObject g = group(r);
			String me = r.user.optString("userid");
			if (member(g, me))
				return ApiServer.ok().put("response", 2).put("failmsg", "你已经是该群成员");
			if (g.optInt("isNeedVerify") == 0 && g.optInt("isSecret") == 0) {
				join(g, me, r.user);
				return ApiServer.ok().put("failmsg", "已加入该群");
			}
			pending.add("a " + g.optString("groupid") + " " + me);
			for (int i = 0; i < g.getJSONArray("masterids").length(); i++)
				notice(g.getJSONArray("masterids").optString(i), 15, null, request(r.user, g, "申请加入群组" + g.optString("groupname"), r.get("verifyparams")));
			return ApiServer.ok().put("failmsg", "申请已发送，请等待管理员审核");
		});
		on("HandleJoinGroup", true, r -> { // type 1: an application to my group (otherid applied), 2: an invitation to me (otherid invited)
			JSONObject g = group(r);
			boolean application = r.num("type", 1) == 1;
			String who = application ? r.get("otherid") : r.user.optString("userid");
			check(!application || master(g, r.user.optString("userid")), "只有管理员可以处理申请");
			if (!pending.remove((application ? "a " : "i ") + g.optString("groupid") + " " + who) || member(g, who))
				return ApiServer.ok().put("response", 2).put("failmsg", "该请求已处理");
			if (r.num("action", 0) == 1)
				join(g, who, application ? r.user : user(r.get("otherid")));
			return ApiServer.ok();
		});
		on("SetManager", true, r -> { // type 1 make manager, 2 hand the group over, 3 unmake manager
			JSONObject g = group(r);
			JSONArray m = g.getJSONArray("masterids");
			check(owner(g).equals(r.user.optString("userid")), "只有群主可以设置管理员");
			for (String u : ids(r.get("memberidlist"))) {
				check(member(g, u) && !u.equals(owner(g)), "该用户不是群成员");
				remove(m, u);
				if (r.num("type", 1) == 2) {
					JSONArray n = new JSONArray().put(u);
					for (int i = 0; i < m.length(); i++)
						n.put(m.get(i));
					g.put("masterids", m = n);
				} else if (r.num("type", 1) == 1) {
					m.put(u);
				}
			}
			return ApiServer.ok().put("failmsg", "设置成功");
		});

		// group posts; the list calls come without login, so a known caller only is checked
		on("GetDynamicList", false, r -> {
			JSONObject g = group(r);
			if (g.optInt("isSecret") == 1 && r.user != null && !member(g, r.user.optString("userid")))
				return ApiServer.ok().put("response", 2).put("failmsg", "私密群，加入后才能查看").put("dynamiclist", new JSONArray()).put("dynamicCount", 0);
			JSONArray all = new JSONArray();
			for (int top = 1; top >= 0; top--) // pinned first, newest first
				for (int i = posts.length() - 1; i >= 0; i--)
					if (posts.getJSONObject(i).optString("groupid").equals(g.optString("groupid")) && posts.getJSONObject(i).optInt("IsTop") == top)
						all.put(new JSONObject().put("activitylist", post(posts.getJSONObject(i))));
			return ApiServer.ok().put("dynamiclist", page(all, r)).put("dynamicCount", all.length());
		});
		on("GetDynamicInfo", false, r -> {
			JSONObject d = dynamic(r.get("id"));
			d.put("skimcount", d.optInt("skimcount") + 1);
			return ApiServer.ok().put("activitylist", post(d));
		});
		on("AddDynamic", true, r -> {
			JSONObject g = group(r);
			check(member(g, r.user.optString("userid")), "你不是该群成员");
			check(!r.get("title").isEmpty(), "标题不能为空");
			JSONObject d = new JSONObject().put("dynamicid", String.valueOf(++lastId)).put("groupid", g.optString("groupid"))
					.put("userid", r.user.optString("userid")).put("createTime", now()).put("cover", r.get("actionimg")).put("IsTop", 0)
					.put("skimcount", 0).put("praise", new JSONArray()).put("comments", new JSONArray());
			posts.put(edit(d, r));
			return ApiServer.ok().put("resultcode", 1).put("msg", "发布成功").put("data", new JSONObject().put("msg", "发布成功"))
					.put("dynamicid", d.optString("dynamicid"));
		});
		on("UpdateDynamic", true, r -> {
			JSONObject d = dynamic(r.get("dynamicid"));
			check(d.optString("userid").equals(r.user.optString("userid")), "只能修改自己的动态");
			check(!r.get("title").isEmpty(), "标题不能为空");
			edit(d, r);
			return ApiServer.ok().put("failmsg", "修改成功");
		});
		on("DeleteDynamic", false, r -> { // DongtaiListActivity sends the id alone (its screen lets managers only)
			JSONObject d = dynamic(r.get("id"));
			check(r.user == null || d.optString("userid").equals(r.user.optString("userid")) || master(store.find("groups", "groupid", d.optString("groupid")),
					r.user.optString("userid")), "只能删除自己的动态");
			for (int i = 0; i < posts.length(); i++)
				if (posts.get(i) == d)
					posts.remove(i);
			return ApiServer.ok().put("failmsg", "删除成功");
		});
		on("DynamicPraiseManage", true, r -> {
			JSONArray p = dynamic(r.get("dynamicid")).getJSONArray("praise");
			String me = r.user.optString("userid");
			if (Store.contains(p, me))
				remove(p, me);
			else
				p.put(me);
			return ApiServer.ok();
		});
		on("AddDynamicComment", true, r -> {
			JSONObject d = dynamic(r.get("dynamicid"));
			check(!r.get("commentcomtent").isEmpty(), "评论内容不能为空");
			String by = r.get("commentby").isEmpty() ? "0" : r.get("commentby");
			check(by.equals("0") || find(d.getJSONArray("comments"), "ID", by, null, null) != null, "回复的评论不存在");
			String id = String.valueOf(++lastId);
			d.getJSONArray("comments").put(new JSONObject().put("ID", id).put("userid", r.user.optString("userid")).put("CommentBy", by)
					.put("CommentContent", r.get("commentcomtent")).put("Imgs", r.get("imgs")).put("CreateDate", now()));
			return ApiServer.ok().put("failmsg", "评论成功").put("commentid", id);
		});
		on("DeleteDynamicComment", false, r -> { // PostDetail sends the id alone (it offers my own comments only)
			for (JSONObject d : Store.each(posts))
				for (int i = 0; i < d.getJSONArray("comments").length(); i++)
					if (d.getJSONArray("comments").getJSONObject(i).optString("ID").equals(r.get("id"))) {
						String me = r.user == null ? d.getJSONArray("comments").getJSONObject(i).optString("userid") : r.user.optString("userid");
						check(me.equals(d.getJSONArray("comments").getJSONObject(i).optString("userid")) || me.equals(d.optString("userid")),
								"只能删除自己的评论");
						d.getJSONArray("comments").remove(i);
						return ApiServer.ok().put("failmsg", "删除成功");
					}
			throw new Fail("评论不存在");
		});
		// pinned posts (type 0) and activities (type 1) of a group: StickAtDa with titleId pins, without lists
		on("StickAtDa", false, r -> {
			JSONObject g = store.find("groups", "groupid", r.get("groupId"));
			check(g != null, "群组不存在");
			if (!r.get("titleId").isEmpty())
				pin(g, r, 1);
			JSONArray out = new JSONArray();
			for (int i = posts.length() - 1; i >= 0; i--) {
				JSONObject d = posts.getJSONObject(i);
				if (d.optString("groupid").equals(g.optString("groupid")) && d.optInt("IsTop") == 1)
					out.put(new JSONObject().put("titleid", d.optString("dynamicid")).put("type", "0").put("titlename", d.optString("title"))
							.put("description", d.optString("description")).put("userId", d.optString("userid")).put("htmlurl", ""));
			}
			for (JSONObject a : Store.each(db.optJSONArray("activities")))
				if (a.optString("ByGroupID").equals(g.optString("groupid")) && a.optString("IsTop").equals("1"))
					out.put(new JSONObject().put("titleid", a.optString("Id")).put("type", "1").put("titlename", a.optString("Title"))
							.put("description", a.optString("Address")).put("userId", a.optString("UserID")).put("htmlurl", ""));
			return ApiServer.ok().put("datalist", out);
		});
		on("CanceltopAtDd", false, r -> {
			JSONObject g = store.find("groups", "groupid", r.get("groupId"));
			check(g != null, "群组不存在");
			pin(g, r, 0);
			return ApiServer.ok();
		});
	}

	/** Registers a handler whose Fail ends in a failure reply. */
	private void on(String name, boolean needsLogin, ApiServer.Handler h) {
		s.on(name, needsLogin, r -> {
			try {
				return h.handle(r);
			} catch (Fail f) {
				return ApiServer.fail(f.getMessage());
			}
		});
	}

	private static void check(boolean ok, String message) {
		if (!ok)
			throw new Fail(message);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A JSON array text, or one id (or ids separated by commas), as ids. */
	private static String[] ids(String s) throws JSONException {
		if (!s.startsWith("["))
			return s.isEmpty() ? new String[0] : s.split("\\s*,\\s*");
		JSONArray a = new JSONArray(s);
		String[] out = new String[a.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = a.optString(i);
		return out;
	}

	private static void remove(JSONArray a, String v) {
		for (int i = a.length() - 1; i >= 0; i--)
			if (a.optString(i).equals(v))
				a.remove(i);
	}

	/** Page `page` (from 1) of the list, 20 a page. */
	private static JSONArray page(JSONArray all, ApiServer.Req r) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = (int) (r.num("page", 1) - 1) * PAGE; i >= 0 && i < all.length() && out.length() < PAGE; i++)
			out.put(all.get(i));
		return out;
	}

	/** First object of the list (or of a sublist `sub` of its objects) whose key (subkey in sublists) is value. */
	private static JSONObject find(JSONArray list, String key, String value, String sub, String subkey) {
		for (JSONObject o : Store.each(list)) {
			if (!value.isEmpty() && o.optString(key).equals(value))
				return o;
			JSONObject in = sub == null ? null : find(o.optJSONArray(sub), subkey, value, null, null);
			if (in != null)
				return in;
		}
		return null;
	}

	/** Users that staff approved. */
	private Iterable<JSONObject> users() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject u : Store.each(db.getJSONArray("users")))
			if ("approved".equals(u.optString("status")))
				out.put(u);
		return Store.each(out);
	}

	private JSONObject user(String id) {
		JSONObject u = store.find("users", "userid", id);
		check(u != null && "approved".equals(u.optString("status")), "用户不存在");
		return u;
	}

	private static boolean friends(JSONObject a, JSONObject b) {
		return a != null && (Store.contains(a.optJSONArray("friends"), b.optString("userid")) || Store.contains(b.optJSONArray("friends"), a.optString("userid")));
	}

	/** A user as the people lists read it, seen by me (null = nobody logged in); the phone only if the user shows it. */
	private JSONObject person(JSONObject me, JSONObject u) throws JSONException {
		int visible = u == me || friends(me, u) ? 1 : store.settings(u, "Contacts").optInt("visible", 1);
		JSONObject p = store.card(u, s.baseUrl()).put("isfriend", friends(me, u) ? 1 : 0).put("isvisible", visible);
		p.put("department", p.optString("departmentname"));
		return visible == 1 ? p : p.put("mobile", "");
	}

	/** Alumni (type 1) or teachers (type 2) of a department ("" or "0" = all), whose name, class, department or company has the keyword. */
	private JSONArray people(JSONObject me, int type, String department, String keyword) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject u : users()) {
			JSONObject p = person(me, u), c = store.find("classes", "classid", u.optString("classid"));
			if (u.optInt("type", 1) == type && (department.matches("0?") || department.equals(c != null ? c.optString("departmentid") : u.optString("departmentid")))
					&& (p.optString("username") + " " + p.optString("classname") + " " + p.optString("department") + " " + p.optString("company")).contains(keyword))
				out.put(p);
		}
		return out;
	}

	/** A class with its icon, period and heads from db.classroles. */
	private JSONObject klass(JSONObject c) throws JSONException {
		JSONObject o = new JSONObject(c.toString()), roles = store.find("classroles", "classid", c.optString("classid"));
		for (String k : new String[] { "classiconurl", "period", "master", "monitor" })
			o.put(k, roles == null ? "" : roles.optString(k));
		return o.put("classiconurl", Store.url(o.optString("classiconurl"), s.baseUrl()));
	}

	/** Classes of a department ("" or "0" = all) whose name or major has the keyword. */
	private JSONArray classes(String department, String classid, String keyword) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : Store.each(db.getJSONArray("classes")))
			if ((department.matches("0?") || department.equals(c.optString("departmentid"))) && (classid.isEmpty() || classid.equals(c.optString("classid")))
					&& (c.optString("classname") + " " + c.optString("majorname")).contains(keyword))
				out.put(klass(c));
		return out;
	}

	private JSONObject org(ApiServer.Req r) {
		JSONObject o = store.find("organizations", "organizationid", r.get("organizationid"));
		check(o != null, "分会不存在");
		return o;
	}

	/** 1 if the user is a member of the chapter (or club). */
	private static int belongs(JSONObject o, JSONObject u) {
		return u != null && find(o.optJSONArray("members"), "userid", u.optString("userid"), null, null) != null ? 1 : 0;
	}

	/** Name of the member holding the post. */
	private String head(JSONObject o, String post) {
		JSONObject m = find(o.optJSONArray("members"), "position", post, null, null);
		return m == null ? "" : user(m.optString("userid")).optString("username");
	}

	/** A chapter as the lists read it. */
	private JSONObject org(JSONObject o, JSONObject me) throws JSONException {
		JSONObject out = new JSONObject(o.toString()), wt = find(db.optJSONArray("worktypelist"), "worktypeid", o.optString("worktypeid"), null, null);
		out.remove("members");
		out.remove("broadcasts");
		return out.put("organizationiconurl", Store.url(o.optString("organizationiconurl"), s.baseUrl())).put("membercount", o.getJSONArray("members").length())
				.put("master", head(o, "会长")).put("worktype", wt == null ? "" : wt.optString("worktypename")).put("belong", belongs(o, me));
	}

	/** Official chapters (official "1") or the others of the type (1 by area, 2 by work type). */
	private JSONArray orgs(JSONObject me, String official, long type) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject o : Store.each(db.optJSONArray("organizations")))
			if (o.optString("official").equals(official) && (type == 0 || o.optLong("type") == type))
				out.put(org(o, me));
		return out;
	}

	/** Members of a chapter or club with their post, the keyword in name or class. */
	private JSONArray members(JSONObject me, JSONObject o, String keyword) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject m : Store.each(o.optJSONArray("members"))) {
			JSONObject p = person(me, user(m.optString("userid"))).put("organizationposition", m.optString("position"));
			if ((p.optString("username") + " " + p.optString("classname")).contains(keyword))
				out.put(p);
		}
		return out;
	}

	private JSONObject community(JSONObject c) throws JSONException {
		JSONObject o = new JSONObject(c.toString());
		o.remove("members");
		return o.put("communityiconurl", Store.url(c.optString("communityiconurl"), s.baseUrl())).put("master", head(c, "社长"));
	}

	private JSONObject group(ApiServer.Req r) {
		JSONObject g = store.find("groups", "groupid", r.get("groupid"));
		check(g != null, "该群不存在或已解散");
		return g;
	}

	private static boolean member(JSONObject g, String id) {
		return Store.contains(g.optJSONArray("members"), id);
	}

	private static boolean master(JSONObject g, String id) {
		return g != null && Store.contains(g.optJSONArray("masterids"), id);
	}

	private static String owner(JSONObject g) {
		return g.optJSONArray("masterids").optString(0);
	}

	/** Sets the area id and its name (area or sub-area of db.arealist). */
	private void area(JSONObject g, String id) throws JSONException {
		JSONObject a = find(db.optJSONArray("arealist"), "areaid", id, "subarealist", "subareaid");
		g.put("areaid", id).put("groupArea", a == null ? id : a.optString("areaname", a.optString("subareaname")));
	}

	/** Adds the user, who hears of it (4 group, 7 discussion group). */
	private void join(JSONObject g, String id, JSONObject by) throws JSONException {
		g.getJSONArray("members").put(id);
		notice(id, g.optInt("type") == 1 ? 7 : 4, g, by);
	}

	private static void leave(JSONObject g, String id) throws JSONException {
		remove(g.getJSONArray("members"), id);
		remove(g.getJSONArray("masterids"), id);
	}

	/** Removes the group and its posts. */
	private void drop(JSONObject g) throws JSONException {
		for (int i = db.getJSONArray("groups").length() - 1; i >= 0; i--)
			if (db.getJSONArray("groups").get(i) == g)
				db.getJSONArray("groups").remove(i);
		for (int i = posts.length() - 1; i >= 0; i--)
			if (posts.getJSONObject(i).optString("groupid").equals(g.optString("groupid")))
				posts.remove(i);
	}

	/** The personinfo of a join application (15) or invitation (13): who, which group, the answers. */
	private JSONObject request(JSONObject from, JSONObject g, String content, String answers) throws JSONException {
		return new JSONObject().put("personinfo", store.card(from, s.baseUrl()).put("content", content).put("groupid", g.optString("groupid"))
				.put("groupname", g.optString("groupname")).put("groupicon", Store.url(g.optString("groupiconurl"), s.baseUrl()))
				.put("verifyparams", answers).put("isjieshou", 0));
	}

	/** Sends an IM notice: with a group its groupinfo (by = who did it; content = the line the notice list shows), else by is the body. */
	private void notice(String to, int type, JSONObject g, JSONObject by) throws JSONException {
		if (s.im == null)
			return;
		String[] text = { "你已加入群组「%s」", "你已被移出群组「%s」", "群组「%s」已解散", "你已加入讨论组「%s」", "你已被移出讨论组「%s」", "讨论组「%s」已解散", "你已退出「%s」" };
		s.im.notice(to, type, g == null ? by : new JSONObject().put("groupinfo", new JSONObject().put("groupid", g.optString("groupid"))
				.put("groupname", g.optString("groupname")).put("iconimg", Store.url(g.optString("groupiconurl"), s.baseUrl()))
				.put("userid", by.optString("userid")).put("content", String.format(text[type - 4], g.optString("groupname")))));
	}

	private JSONObject dynamic(String id) {
		JSONObject d = find(posts, "dynamicid", id, null, null);
		check(d != null, "该动态不存在或已删除");
		return d;
	}

	/** Takes title, description and photolist "(url,caption)(url,caption)..." from the request. */
	private static JSONObject edit(JSONObject d, ApiServer.Req r) throws JSONException {
		JSONArray photos = new JSONArray();
		for (Matcher m = Pattern.compile("\\(([^,()]+),([^()]*)\\)").matcher(r.get("photolist")); m.find();)
			photos.put(new JSONObject().put("photoimg", m.group(1)).put("description", m.group(2).equals("null") ? "" : m.group(2)));
		if (r.p.containsKey("photolist") || !d.has("photos"))
			d.put("photos", photos);
		return d.put("title", r.get("title")).put("description", r.get("description"));
	}

	/** A post as the app reads it. */
	private JSONObject post(JSONObject d) throws JSONException {
		JSONObject a = user(d.optString("userid")), o = new JSONObject();
		for (String k : new String[] { "dynamicid", "userid", "createTime", "title", "description", "photos", "IsTop", "skimcount" })
			o.put(k, d.opt(k));
		JSONArray praise = new JSONArray(), comments = new JSONArray();
		for (int i = 0; i < d.getJSONArray("praise").length(); i++)
			praise.put(new JSONObject().put("UserID", d.getJSONArray("praise").optString(i))
					.put("UserName", user(d.getJSONArray("praise").optString(i)).optString("username")));
		for (JSONObject c : Store.each(d.getJSONArray("comments"))) {
			JSONObject u = user(c.optString("userid")), to = find(d.getJSONArray("comments"), "ID", c.optString("CommentBy"), null, null);
			JSONArray imgs = new JSONArray();
			for (String img : c.optString("Imgs").split(","))
				if (!img.isEmpty())
					imgs.put(img);
			comments.put(new JSONObject(c.toString()).put("DynamicID", d.optString("dynamicid")).put("CommentUserID", u.optString("userid"))
					.put("UserName", u.optString("username")).put("Icon", Store.url(u.optString("iconimg"), s.baseUrl()))
					.put("CommentByID", to == null ? "" : to.optString("userid"))
					.put("CommentByName", to == null ? "" : user(to.optString("userid")).optString("username"))
					.put("trumbimgurls", imgs).put("bigimgurls", imgs));
		}
		return o.put("username", a.optString("username")).put("iconimg", Store.url(a.optString("iconimg"), s.baseUrl()))
				.put("cover", Store.url(d.optString("cover"), s.baseUrl())).put("imgcount", d.getJSONArray("photos").length())
				.put("praiselist", praise).put("commentlist", comments);
	}

	/** Pins (1) or unpins (0) the group's post titleId (type 0) or activity (type 1); managers only. */
	private void pin(JSONObject g, ApiServer.Req r, int top) throws JSONException {
		check(r.user == null || master(g, r.user.optString("userid")), "只有管理员可以置顶");
		if (r.get("type").equals("1")) { // HomeApi's activities (db.activities)
			JSONObject a = store.find("activities", "Id", r.get("titleId"));
			check(a != null && a.optString("ByGroupID").equals(g.optString("groupid")), "该活动不属于本群");
			a.put("IsTop", String.valueOf(top));
		} else {
			JSONObject d = dynamic(r.get("titleId"));
			check(d.optString("groupid").equals(g.optString("groupid")), "该动态不属于本群");
			d.put("IsTop", top);
		}
	}
}
