package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in API endpoints of the Found and Me tabs: nearby, photos, albums, surveys, jobs, profile, points, card.
 * State lives in the store's db: photos, positions and card applications as lists; per user locale, photogroups,
 * hidefrom (who may not see my photos), photonews/newsread (likes and comments on my photos), edurecords, diaocha
 * (survey answers), applied (positions), jifenlog (points); helpquestions (the help site's). Seed (staff): xuexiaophotos, surveys, jobtypes, jobattrs,
 * shangquantypes, shangquan, ads, jifenzhidu (rules; "action" names the endpoint that earns them), xiaoyoucards.
 * Times are "yyyy/MM/dd HH:mm:ss" as the screens parse them.
 */
final class FoundApi {
	private static final int PAGE = 20;

	private FoundApi() {
	}

	static void routes(final ApiServer s) {
		final Store st = s.store;
		final JSONObject db = st.db;

		// nearby alumni and hellos: my place comes with each NearbyXiaoyou call
		s.on("NearbyXiaoyou", true, r -> {
			double la = dbl(r.get("latitude")), lo = dbl(r.get("longitude"));
			if (!Double.isNaN(la) && !Double.isNaN(lo))
				r.user.put("locale", new JSONObject().put("latitude", la).put("lontitude", lo));
			JSONObject me = r.user.optJSONObject("locale");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject u : Store.each(db.getJSONArray("users"))) {
				JSONObject l = u.optJSONObject("locale");
				if (me != null && l != null && u != r.user)
					all.add(mini(s, u).put("sex", u.optInt("sex")).put("sign", u.optString("sign")).put("km", km(me, l)));
			}
			Collections.sort(all, (a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
			JSONArray out = page(all, r);
			for (JSONObject o : Store.each(out)) {
				double km = (Double) o.remove("km");
				o.put("distance", km < 1 ? Math.round(km * 1000) + "米" : Math.round(km * 10) / 10.0 + "公里");
			}
			return new JSONObject().put("xiaoyoulist", out);
		});
		s.on("ClearLocale", true, r -> {
			r.user.remove("locale");
			return ApiServer.ok();
		});
		s.on("Dazhaohu", true, r -> {
			JSONObject o = st.find("users", "userid", r.get("id"));
			if (o == null || o == r.user)
				return ApiServer.fail("用户不存在");
			if (r.get("content").isEmpty())
				return ApiServer.fail("内容不能为空");
			if (s.im != null) // the hello reaches the other side as IM notice 12
				s.im.notice(r.get("id"), 12, new JSONObject().put("personinfo", st.card(r.user, s.baseUrl()).put("content", r.get("content"))));
			return ApiServer.ok();
		});

		// photo feed, albums, likes, comments
		s.on("ZhiqingchunList", true, r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			JSONArray friends = st.friends(r.user, s.baseUrl());
			for (JSONObject p : photos(db))
				if (p.optString("userid").equals(r.user.optString("userid")) || has(friends, p.optString("userid")))
					if (canSee(st, r.user, p))
						all.add(feedItem(s, p, r.user));
			return new JSONObject().put("personinfo", albumHead(s, r.user)).put("photolist", page(all, r));
		});
		s.on("RedPointNotice", true, r -> {
			List<JSONObject> n = news(r.user);
			JSONObject a = n.isEmpty() ? null : st.find("users", "userid", n.get(0).optString("actor"));
			return new JSONObject().put("dongtaicount", n.size()).put("friendicon", a == null ? "" : Store.url(a.optString("iconimg"), s.baseUrl()));
		});
		s.on("PhotoNewCommentList", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject n : news(r.user)) {
				JSONObject p = st.find("photos", "photoid", n.optString("photoid")), a = st.find("users", "userid", n.optString("actor"));
				if (p != null && a != null)
					out.put(new JSONObject().put("newmessageid", n.optInt("newmessageid")).put("photoid", p.optString("photoid"))
							.put("userid", p.optString("userid")).put("username", a.optString("username"))
							.put("iconimg", Store.url(a.optString("iconimg"), s.baseUrl())).put("trumburl", urls(p).optString(0))
							.put("content", p.optString("content")).put("iszan", n.optInt("iszan")).put("comment", n.optString("comment"))
							.put("time", n.optString("time")));
			}
			return new JSONObject().put("photolist", out);
		});
		s.on("PhotoNewCommentBack", true, r -> {
			r.user.put("newsread", Math.max(r.user.optInt("newsread"), (int) r.num("newmessageid", 0)));
			return ApiServer.ok();
		});
		s.on("FenmianUpload", true, r -> {
			r.user.put("faceurl", r.get("iconurl"));
			return ApiServer.ok();
		});
		s.on("PublishPhoto", true, r -> {
			JSONArray imgs = jarr(r.get("imgurllist")), groups = jarr(r.get("photogroupids"));
			if (r.get("content").isEmpty() && imgs.length() == 0)
				return ApiServer.fail("内容不能为空");
			for (int i = 0; i < groups.length(); i++)
				if (group(r.user, groups.optString(i)) == null)
					return ApiServer.fail("分组不存在");
			String id = nextId(db);
			JSONArray kept = new JSONArray(); // as objects, so that a favourite image (imgid) is found with its photo
			for (int i = 0; i < imgs.length(); i++)
				kept.put(new JSONObject().put("imgid", id + "_" + i).put("bigimgurl", imgs.optString(i)));
			arr(db, "photos").put(new JSONObject().put("photoid", id).put("userid", r.user.optString("userid")).put("time", now())
					.put("content", r.get("content")).put("imgs", kept).put("simi", r.num("issimi", 0) == 1 ? 1 : 0).put("groups", groups)
					.put("zan", new JSONArray()).put("comments", new JSONArray()));
			award(db, r.user, "PublishPhoto");
			return ApiServer.ok();
		});
		s.on("PhotoList", true, r -> {
			JSONObject o = r.get("friendid").isEmpty() ? r.user : st.find("users", "userid", r.get("friendid"));
			if (o == null)
				return ApiServer.fail("用户不存在");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : photos(db))
				if (p.optString("userid").equals(o.optString("userid")) && canSee(st, r.user, p)) {
					JSONArray imgs = urls(p);
					all.add(new JSONObject().put("photoid", p.optString("photoid")).put("time", p.optString("time"))
							.put("content", p.optString("content")).put("imgcount", imgs.length()).put("trumburl", imgs.optString(0))
							.put("issimi", p.optInt("simi")).put("isfenzu", p.getJSONArray("groups").length() > 0 && p.optInt("simi") == 0 ? 1 : 0));
				}
			return new JSONObject().put("personinfo", albumHead(s, o)).put("photolist", page(all, r));
		});
		s.on("PhotoDetail", true, r -> {
			JSONObject p = seen(st, r);
			if (p == null)
				return ApiServer.fail("该说说不存在或不可见");
			JSONObject o = st.find("users", "userid", p.optString("userid")), f = feedItem(s, p, r.user);
			JSONArray zan = new JSONArray(), groups = new JSONArray();
			for (int i = 0; i < p.getJSONArray("zan").length(); i++)
				zan.put(mini(s, st.find("users", "userid", p.getJSONArray("zan").optString(i))));
			for (int i = 0; p.optInt("simi") == 0 && i < p.getJSONArray("groups").length(); i++)
				if (group(o, p.getJSONArray("groups").optString(i)) != null) // a deleted group still hides the photo from others
					groups.put(groupItem(s, group(o, p.getJSONArray("groups").optString(i))));
			return new JSONObject().put("photodetail", new JSONObject()
					.put("personinfo", new JSONObject().put("iconimg", f.opt("iconimg")).put("username", f.opt("username"))
							.put("time", p.optString("time")).put("content", p.optString("content")).put("iszan", liked(p, r.user)))
					.put("sicretdetail", new JSONObject().put("issimi", p.optInt("simi")).put("isfenzu", groups.length() > 0 ? 1 : 0).put("photogrouplist", groups))
					.put("zanlist", zan).put("commentlist", f.get("commentlist")).put("smallimglist", urls(p)).put("bigimglist", p.getJSONArray("imgs")));
		});
		s.on("LookPhotoAndContent", true, r -> {
			JSONObject p = seen(st, r);
			if (p == null)
				return ApiServer.fail("该说说不存在或不可见");
			return new JSONObject().put("photocontentinfo", new JSONObject().put("bigimglist", p.getJSONArray("imgs")).put("issimi", p.optInt("simi"))
					.put("content", p.optString("content")).put("iszan", liked(p, r.user)).put("zancount", p.getJSONArray("zan").length())
					.put("commentcount", p.getJSONArray("comments").length()));
		});
		s.on("PhotoZanManage", true, r -> {
			JSONObject p = seen(st, r);
			if (p == null)
				return ApiServer.fail("该说说不存在或不可见");
			JSONArray zan = p.getJSONArray("zan");
			int i = index(zan, r.user.optString("userid"));
			if (i >= 0) {
				zan.remove(i);
			} else {
				zan.put(r.user.optString("userid"));
				tell(st, p, r.user, p.optString("userid"), 1, "");
			}
			return ApiServer.ok();
		});
		s.on("Comment", true, r -> {
			JSONObject p = seen(st, r);
			if (p == null)
				return ApiServer.fail("该说说不存在或不可见");
			if (r.get("commentcontent").isEmpty())
				return ApiServer.fail("评论内容不能为空");
			JSONObject to = find(p.getJSONArray("comments"), "commentid", r.get("commentid"));
			String id = nextId(db);
			p.getJSONArray("comments").put(new JSONObject().put("commentid", id).put("userid", r.user.optString("userid"))
					.put("replyid", to == null ? "" : to.optString("userid")).put("content", r.get("commentcontent")).put("time", now()));
			tell(st, p, r.user, p.optString("userid"), 0, r.get("commentcontent"));
			if (to != null && !to.optString("userid").equals(p.optString("userid")))
				tell(st, p, r.user, to.optString("userid"), 0, r.get("commentcontent"));
			if (!mine(p, r.user))
				award(db, r.user, "Comment");
			return ApiServer.ok().put("commentid", id);
		});
		s.on("DeletePhotoComment", true, r -> {
			JSONObject p = st.find("photos", "photoid", r.get("photoid"));
			JSONArray cs = p == null ? new JSONArray() : p.getJSONArray("comments");
			int i = index(cs, "commentid", r.get("commentid"));
			if (i < 0)
				return ApiServer.fail("评论不存在");
			if (!r.user.optString("userid").equals(cs.getJSONObject(i).optString("userid")) && !mine(p, r.user))
				return ApiServer.fail("只能删除自己的评论");
			cs.remove(i);
			return ApiServer.ok();
		});
		s.on("DeletePhotoDetail", true, r -> {
			int i = index(arr(db, "photos"), "photoid", r.get("photoid"));
			if (i < 0 || !mine(db.getJSONArray("photos").getJSONObject(i), r.user))
				return ApiServer.fail("只能删除自己的说说");
			db.getJSONArray("photos").remove(i);
			return ApiServer.ok();
		});
		s.on("SimiSetting", true, r -> {
			JSONObject p = st.find("photos", "photoid", r.get("photoid"));
			if (p == null || !mine(p, r.user))
				return ApiServer.fail("只能设置自己的说说");
			p.put("simi", 1 - p.optInt("simi"));
			return ApiServer.ok();
		});

		// visibility groups and the "may not see my photos" list
		s.on("MyPhotoGroupList", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject g : Store.each(r.user.optJSONArray("photogroups")))
				out.put(groupItem(s, g));
			return new JSONObject().put("photogrouplist", out);
		});
		s.on("AddPhotoGroup", true, r -> {
			String name = r.get("photogroupname"), id = r.get("photogroupid");
			JSONObject g = id.isEmpty() ? new JSONObject().put("photogroupid", nextId(db)) : group(r.user, id);
			if (g == null)
				return ApiServer.fail("分组不存在");
			String bad = groupName(r.user, g, name);
			if (bad != null)
				return ApiServer.fail(bad);
			g.put("photogroupname", name).put("members", users(st, jarr(r.get("ids"))));
			if (id.isEmpty())
				arr(r.user, "photogroups").put(g);
			return ApiServer.ok();
		});
		s.on("ModifyPhotoGroupName", true, r -> {
			JSONObject g = group(r.user, r.get("photogroupid"));
			String bad = g == null ? "分组不存在" : groupName(r.user, g, r.get("photogroupname"));
			if (bad != null)
				return ApiServer.fail(bad);
			g.put("photogroupname", r.get("photogroupname"));
			return ApiServer.ok();
		});
		s.on("ManagePhotoGroupMember", true, r -> {
			JSONObject g = group(r.user, r.get("photogroupid"));
			if (g == null)
				return ApiServer.fail("分组不存在");
			manage(g.getJSONArray("members"), users(st, jarr(r.get("ids"))), r.num("type", 0) == 1);
			return ApiServer.ok();
		});
		s.on("DeleteGroup", true, r -> {
			int i = index(arr(r.user, "photogroups"), "photogroupid", r.get("photogroupid"));
			if (i < 0)
				return ApiServer.fail("分组不存在");
			r.user.getJSONArray("photogroups").remove(i);
			return ApiServer.ok();
		});
		s.on("CannotLookMyPhotoList", true, r -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < arr(r.user, "hidefrom").length(); i++)
				out.put(mini(s, st.find("users", "userid", r.user.getJSONArray("hidefrom").optString(i))));
			return new JSONObject().put("memberlist", out);
		});
		s.on("ManageCannotLookMyPhoto", true, r -> {
			manage(arr(r.user, "hidefrom"), users(st, jarr(r.get("ids"))), r.num("type", 0) == 1);
			return ApiServer.ok();
		});

		// school albums: the list and a page per album whose links open the picture viewer
		s.on("XuexiaoPhotoList", false, r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject a : Store.each(db.optJSONArray("xuexiaophotos"))) {
				JSONArray imgs = a.getJSONArray("images");
				all.add(new JSONObject().put("xuexiaophoneid", a.optString("xuexiaophoneid")).put("xuexiaophonetitle", a.optString("xuexiaophonetitle"))
						.put("thrumb", Store.url(imgs.optString(0), s.baseUrl())).put("publishtime", a.optString("publishtime")).put("count", imgs.length())
						.put("contenturl", s.baseUrl() + "XuexiaoPhotoPage?xuexiaophoneid=" + a.optString("xuexiaophoneid")));
			}
			return new JSONObject().put("xuexiaophonelist", page(all, r));
		});
		s.on("XuexiaoPhotoPage", false, r -> {
			JSONObject a = st.find("xuexiaophotos", "xuexiaophoneid", r.get("xuexiaophoneid"));
			if (a == null)
				return "<html><body>相册不存在</body></html>";
			StringBuilder all = new StringBuilder(), b = new StringBuilder("<html><body><h3>" + html(a.optString("xuexiaophonetitle")) + "</h3>");
			JSONArray imgs = a.getJSONArray("images");
			for (int i = 0; i < imgs.length(); i++)
				all.append(';').append(Store.url(imgs.optString(i), s.baseUrl()));
			for (int i = 0; i < imgs.length() && i < 10; i++) // the viewer reads the index from the link's last digit
				b.append("<p><a href=\"img:" + i + all + "\"><img width=\"100%\" src=\"" + Store.url(imgs.optString(i), s.baseUrl()) + "\"/></a></p>");
			return b.append("<p>" + html(a.optString("description")) + "</p></body></html>").toString();
		});

		// surveys
		s.on("OnlineDiaochaList", true, r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject d : Store.each(db.optJSONArray("surveys")))
				all.add(new JSONObject().put("onlinediaochaid", d.optString("onlinediaochaid")).put("onlinediaochatitle", d.optString("onlinediaochatitle"))
						.put("createtime", d.optString("createtime")).put("questioncount", d.getJSONArray("questionlist").length())
						.put("hasdone", arr(r.user, "diaocha").length() > 0 && find(r.user.getJSONArray("diaocha"), "onlinediaochaid", d.optString("onlinediaochaid")) != null ? 1 : 0));
			JSONArray out = page(all, r);
			return out.length() == 0 ? code(300, "没有问卷") : new JSONObject().put("onlinediaochalist", out);
		});
		s.on("OnlineDiaochaDetail", true, r -> {
			JSONObject d = st.find("surveys", "onlinediaochaid", r.get("onlinediaochaid"));
			if (d == null)
				return ApiServer.fail("问卷不存在");
			JSONArray q = d.getJSONArray("questionlist"), out = new JSONArray();
			int from = (int) Math.max(0, (r.num("page", 1) - 1) * 10);
			for (int i = from; i < q.length() && i < from + 10; i++)
				out.put(q.get(i));
			return new JSONObject().put("questionlist", out).put("hasmore", from + 10 < q.length() ? 1 : 0);
		});
		s.on("OnlineDiaochaSubmit", true, r -> {
			JSONObject d = st.find("surveys", "onlinediaochaid", r.get("onlinediaochaid"));
			if (d == null)
				return ApiServer.fail("问卷不存在");
			if (find(arr(r.user, "diaocha"), "onlinediaochaid", d.optString("onlinediaochaid")) != null)
				return ApiServer.fail("您已做过此问卷");
			JSONArray given = jarr(r.get("questions")), kept = new JSONArray();
			for (JSONObject q : Store.each(d.getJSONArray("questionlist"))) {
				JSONObject a = find(given, "questionid", q.optString("questionid"));
				if (a == null || find(q.getJSONArray("answerlist"), "answerxuhao", a.optString("answerxuhao")) == null)
					return ApiServer.fail("请回答全部问题");
				kept.put(new JSONObject().put("questionid", q.optString("questionid")).put("answerxuhao", a.optString("answerxuhao")));
			}
			r.user.getJSONArray("diaocha").put(new JSONObject().put("onlinediaochaid", d.optString("onlinediaochaid")).put("time", now()).put("questions", kept));
			award(db, r.user, "OnlineDiaochaSubmit");
			return ApiServer.ok();
		});

		// job board
		s.on("TypeList", true, r -> new JSONObject().put("leibielist", db.getJSONArray("jobtypes").optJSONArray((int) r.num("type", 0))));
		s.on("ZhiweiShuxinList", true, r -> new JSONObject().put("list", db.getJSONArray("jobattrs").optJSONArray((int) r.num("type", 0))));
		s.on("PostionSearchList", true, r -> {
			boolean mine = r.num("getmylist", 0) == 1;
			JSONArray cities = jarr(r.get("cityid"));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : reversed(arr(db, "positions"))) {
				boolean ok = mine ? p.optString("userid").equals(r.user.optString("userid"))
						: type(db, 1, jarr(r.get("zhaopingtypeids")), p.optString("zhaopingtypeid")) && type(db, 0, jarr(r.get("positiontypeid")), p.optString("positiontypeid"))
								&& type(db, 2, jarr(r.get("hangyetypeids")), p.optString("hangyetypeidid")) && city(db, cities, p.optString("city"));
				if (ok && (p.optString("positionname") + p.optString("companyname")).contains(r.get("keywords")))
					all.add(position(p));
			}
			return mine && all.isEmpty() ? code(500, "没有职位") : new JSONObject().put("positionlist", page(all, r));
		});
		s.on("PostionDetail", true, r -> {
			JSONObject p = st.find("positions", "positionid", r.get("positionid"));
			if (p == null)
				return ApiServer.fail("职位不存在");
			String page = s.baseUrl() + "PositionPage?positionid=" + p.optString("positionid");
			return new JSONObject().put("positiondetail", position(p).put("detailurl", page).put("comurl", page + "&part=company")
					.put("publisherid", p.optString("userid")).put("isfavor", favoured(st, r.user, p.optString("positionid")) ? 1 : 0)
					.put("isshenqing", has(r.user.optJSONArray("applied"), p.optString("positionid")) ? 1 : 0));
		});
		s.on("PositionPage", false, r -> {
			JSONObject p = st.find("positions", "positionid", r.get("positionid"));
			if (p == null)
				return "<html><body>职位不存在</body></html>";
			JSONObject u = st.find("users", "userid", p.optString("userid"));
			boolean com = r.get("part").equals("company");
			StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body><h3>"
					+ html(p.optString(com ? "commpanyname" : "positionname")) + "</h3>");
			String[][] rows = com ? new String[][] { { "规模", p.optString("companyguimo") }, { "性质", p.optString("Companyxingzhiid") },
					{ "经营范围", p.optString("Jingyingfanweiid") }, { "网址", p.optString("companynet") }, { "地址", p.optString("companyaddress") } }
					: new String[][] { { "公司", p.optString("commpanyname") }, { "薪资", p.optString("salary") }, { "工作地点", p.optString("city") },
							{ "学历", p.optString("xueli") }, { "经验", p.optString("workjingyan") }, { "招聘人数", p.optString("needcount") },
							{ "职责", p.optString("responsibilities") }, { "邮箱", p.optString("email") } };
			for (String[] row : rows)
				b.append("<p>" + row[0] + "：" + html(row[1]) + "</p>");
			String[] detail = p.optString(com ? "AndroidCompanyDetail" : "AndroidRequirDetail").split("AndroidImage", 2);
			b.append("<p>" + html(detail[0].replace("$%$", "<").replace("\\\"", "\"")) + "</p>");
			Matcher m = Pattern.compile("\\(([^,()]+),([^()]*)\\)").matcher(detail.length > 1 ? detail[1] : "");
			while (m.find())
				b.append("<p><img width=\"100%\" src=\"" + html(m.group(1)) + "\"/><br/>" + html(m.group(2)) + "</p>");
			if (!com && u != null)
				b.append("<p>发布人：<a href=\"webdata://" + u.optString("userid") + ";\">" + html(u.optString("username")) + "</a></p>");
			return b.append("</body></html>").toString();
		});
		s.on("shenqingzhiwei", true, r -> {
			JSONObject p = st.find("positions", "positionid", r.get("positionid"));
			if (p == null)
				return ApiServer.fail("职位不存在");
			if (has(r.user.optJSONArray("applied"), p.optString("positionid")))
				return ApiServer.fail("您已申请过该职位");
			arr(r.user, "applied").put(p.optString("positionid"));
			arr(p, "applicants").put(new JSONObject().put("userid", r.user.optString("userid")).put("email", r.get("useremail")).put("time", now()));
			return ApiServer.ok();
		});
		s.on("publishzhaoping", true, r -> {
			if (r.get("positionname").isEmpty() || r.get("commpanyname").isEmpty())
				return ApiServer.fail("请填写职位名称和公司名称");
			JSONObject p = new JSONObject().put("positionid", nextId(db)).put("userid", r.user.optString("userid")).put("time", now());
			for (String k : new String[] { "commpanyname", "Jingyingfanweiid", "Companyxingzhiid", "companyguimo", "companynet", "companyaddress",
					"positionname", "zhaopingtypeid", "positiontypeid", "hangyetypeidid", "salary", "city", "xueli", "workjingyan", "needcount", "email",
					"responsibilities" })
				p.put(k, r.get(k));
			for (String k : new String[] { "AndroidCompanyDetail", "AndroidRequirDetail" })
				p.put(k, unicode(r.get(k)));
			String[] named = { "salary", "xueli", "workjingyan", "companyguimo", "Companyxingzhiid", "Jingyingfanweiid" }; // ZhiweiShuxinList types 0-5
			for (int t = 0; t < named.length; t++) {
				JSONObject o = find(db.getJSONArray("jobattrs").optJSONArray(t), "id", r.get(named[t]));
				p.put(named[t], o == null ? r.get(named[t]) : o.optString("name"));
			}
			p.put("companyname", r.get("commpanyname")); // the key the lists (and the favourites) read
			arr(db, "positions").put(p);
			award(db, r.user, "publishzhaoping");
			return ApiServer.ok();
		});
		s.on("MyPosition", true, r -> {
			boolean fav = r.num("type", 0) == 1;
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : reversed(arr(db, "positions")))
				if (fav ? favoured(st, r.user, p.optString("positionid")) : has(r.user.optJSONArray("applied"), p.optString("positionid")))
					all.add(position(p));
			return all.isEmpty() ? code(500, "没有职位") : new JSONObject().put("positionlist", new JSONArray(all));
		});

		// my profile and education
		s.on("GetPersonalInfo", true, r -> {
			JSONObject u = r.get("otherid").isEmpty() ? r.user : st.find("users", "userid", r.get("otherid"));
			if (u == null)
				return ApiServer.fail("用户不存在");
			JSONObject o = new JSONObject();
			for (String k : new String[] { "username", "sex", "mobile", "idcard", "area", "email", "qq", "wechat", "birthday", "company", "companyadd",
					"position", "sign", "hobbit" })
				if (u == r.user || !k.equals("idcard"))
					o.put(k, u.opt(k) == null ? "" : u.opt(k));
			String wt = "";
			for (JSONObject w : Store.each(db.getJSONArray("worktypelist"))) {
				if (w.optString("worktypeid").equals(u.optString("worktypeid")))
					wt = w.optString("worktypename");
				for (JSONObject sw : Store.each(w.optJSONArray("subworktypelist")))
					if (sw.optString("subworktypeid").equals(u.optString("worktypeid")))
						wt = sw.optString("subworktypename");
			}
			return new JSONObject().put("personalinfo", o.put("worktypename", wt).put("iconimg", Store.url(u.optString("iconimg"), s.baseUrl()))
					.put("canupdatearea", true).put("canupdateworktype", true));
		});
		s.on("ModifyPersonInfo", true, r -> {
			if (r.p.containsKey("username") && r.get("username").isEmpty())
				return ApiServer.fail("姓名不能为空");
			for (String k : new String[] { "area", "birthday", "company", "hobbit", "idcard", "email", "mobile", "sex", "sign", "username", "position",
					"worktypeid", "qq", "wechat", "companyadd" })
				if (r.p.containsKey(k))
					r.user.put(k, k.equals("sex") ? (Object) (int) r.num(k, 0) : r.get(k));
			return ApiServer.ok();
		});
		s.on("PersonPicUpload", true, r -> {
			if (r.get("iconurl").isEmpty())
				return ApiServer.fail("头像地址为空");
			r.user.put("iconimg", r.get("iconurl"));
			return ApiServer.ok();
		});
		s.on("GetEducationInfo", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject e : Store.each(edu(st, r.user)))
				out.put(new JSONObject(e.toString()));
			return new JSONObject().put("eduinfolist", out);
		});
		s.on("ModifyEducationInfo", true, r -> {
			JSONObject e = r.get("edurecordid").isEmpty() ? new JSONObject().put("edurecordid", nextId(db)).put("editable", 1)
					: find(edu(st, r.user), "edurecordid", r.get("edurecordid"));
			if (e == null || e.optInt("editable") == 0)
				return ApiServer.fail(e == null ? "学历记录不存在" : "该学历已由学校审核，不能修改");
			if (st.find("classes", "classid", r.get("classid")) == null || r.get("starttime").isEmpty())
				return ApiServer.fail("请选择班级并填写入学时间");
			for (String k : new String[] { "classid", "classname", "education", "departmentid", "departmentname", "majorid", "majorname", "starttime",
					"endtime", "schoolid" })
				e.put(k, k.equals("education") ? (Object) (int) r.num(k, 0) : r.get(k));
			e.put("editable", 0); // "提交成功后将无法修改"
			if (r.get("edurecordid").isEmpty())
				r.user.getJSONArray("edurecords").put(e);
			return ApiServer.ok();
		});

		// majors and classes of a department (the lists come from the seeded classes)
		s.on("GetMajorByDepartment", false, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.each(db.getJSONArray("classes")))
				if (c.optString("departmentid").equals(r.get("departmentid")) && index(out, "majorid", c.optString("majorid")) < 0)
					out.put(new JSONObject().put("majorid", c.optString("majorid")).put("majorname", c.optString("majorname")));
			return new JSONObject().put("majorlist", out);
		});
		s.on("GetClassByMajor", false, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : Store.each(db.getJSONArray("classes")))
				if (c.optString("majorid").equals(r.get("majorid")) && (r.get("education").isEmpty() || r.get("education").equals(c.optString("education"))))
					out.put(new JSONObject().put("classid", c.optString("classid")).put("classname", c.optString("classname")));
			return new JSONObject().put("classlist", out);
		});

		// points: earned by the actions the rules name
		s.on("MyJifen", true, r -> {
			int all = 0;
			for (JSONObject j : Store.each(r.user.optJSONArray("jifenlog")))
				all += j.optInt("jifen");
			return new JSONObject().put("alljifen", all).put("shengyujifen", all);
		});
		s.on("Jifenqingdan", true, r -> new JSONObject().put("qingdanlist", new JSONArray(reversed(arr(r.user, "jifenlog")))));
		s.on("JifenZhidu", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject z : Store.each(db.optJSONArray("jifenzhidu")))
				out.put(new JSONObject().put("zhiduname", z.optString("zhiduname")).put("jifen", z.optInt("jifen")).put("zhidu", z.optString("zhidu")));
			return new JSONObject().put("zhidulist", out);
		});

		// alumni card, partner businesses, ads
		s.on("WodeXiaoyouCard", true, r -> {
			JSONObject c = st.find("xiaoyoucards", "userid", r.user.optString("userid")), k = st.card(r.user, s.baseUrl()), o = new JSONObject();
			for (String f : new String[] { "iconing", "username", "departmentname", "classname", "cardtype", "cardnumber" })
				o.put(f, c == null ? "" : f.startsWith("card") ? c.optString(f) : k.optString(f.equals("iconing") ? "iconimg" : f));
			return new JSONObject().put("wodexiaoyuanka", o);
		});
		s.on("IsShenqingxiaoyouka", true, r -> new JSONObject().put("isshenqing",
				st.find("cardapplications", "userid", r.user.optString("userid")) != null || st.find("xiaoyoucards", "userid", r.user.optString("userid")) != null ? 1 : 0));
		s.on("Shenqingxiaoyouka", true, r -> {
			String id = r.user.optString("userid");
			if (st.find("cardapplications", "userid", id) != null || st.find("xiaoyoucards", "userid", id) != null)
				return ApiServer.fail("您已申请过校友卡").put("response", 2);
			if (r.get("username").isEmpty() || r.get("departmentid").isEmpty() || r.get("xuehao").isEmpty() || r.get("mobile").isEmpty())
				return ApiServer.fail("姓名、学院、学号、手机为必填项!").put("response", 2); // as the application screen requires
			JSONObject a = new JSONObject().put("userid", id).put("time", now()).put("status", "pending");
			for (String k : new String[] { "username", "sex", "mobile", "idcard", "departmentid", "classid", "educationid", "majorid", "xuehao",
					"ruxuetime", "biyetime", "paiqianhao", "birthday", "bankajiner", "jilianpinghui", "isyouji", "youjiadress" })
				a.put(k, r.get(k));
			arr(db, "cardapplications").put(a);
			return ApiServer.ok();
		});
		s.on("HezuoShanquanTypeList", false, r -> new JSONObject().put("typelist", db.getJSONArray("shangquantypes")));
		s.on("HezuoShanquanList", false, r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject b : Store.each(db.getJSONArray("shangquan")))
				if ((r.get("typeid").isEmpty() || r.get("typeid").equals("-1") || r.get("typeid").equals(b.optString("typeid")))
						&& (b.optString("shangquanname") + b.optString("discount") + b.optString("address")).contains(r.get("keyword")))
					all.add(new JSONObject(b.toString()).put("shangquanicon", Store.url(b.optString("shangquanicon"), s.baseUrl())));
			return new JSONObject().put("shangquanlist", page(all, r));
		});
		s.on("HezuoShanquanDetail", false, r -> {
			JSONObject b = st.find("shangquan", "shangquanid", r.get("shangquanid"));
			return b == null ? ApiServer.fail("商家不存在")
					: new JSONObject().put("shangquandetail", new JSONObject(b.toString()).put("shangquanicon", Store.url(b.optString("shangquanicon"), s.baseUrl())));
		});
		s.on("AdList", false, r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject a : Store.each(db.getJSONArray("ads")))
				if ((a.optString("adtitle") + a.optString("content")).contains(r.get("keyword")))
					all.add(new JSONObject().put("adid", a.optString("adid")).put("adicon", Store.url(a.optString("adicon"), s.baseUrl()))
							.put("adtitle", a.optString("adtitle")).put("publishpeople", a.optString("publishpeople"))
							.put("publishtime", a.optString("publishtime")).put("contenturl", s.baseUrl() + "AdPage?adid=" + a.optString("adid")));
			return new JSONObject().put("adlist", page(all, r));
		});
		s.on("AdPage", false, r -> {
			JSONObject a = st.find("ads", "adid", r.get("adid"));
			return a == null ? "<html><body>广告不存在</body></html>"
					: "<html><head><meta charset=\"utf-8\"/></head><body><h3>" + html(a.optString("adtitle")) + "</h3><p>" + html(a.optString("publishpeople"))
							+ " " + html(a.optString("publishtime")) + "</p><p>" + html(a.optString("content")) + "</p></body></html>";
		});

		// the help site under GetQiuzhuUrl: the questions, the ask page (its form posts to itself), the asker's own questions
		s.on("Help/index.php/Home/Index/quertionlist", false, r -> help("求助", db.optJSONArray("helpquestions"), null));
		s.on("Help/index.php/Home/Index/Myask", false, r -> help("我的求助", db.optJSONArray("helpquestions"), r.get("userid")));
		s.on("Help/index.php/Home/Index/index", false, r -> {
			JSONObject u = st.find("users", "userid", r.get("userid"));
			boolean sent = u != null && !r.get("content").isEmpty();
			if (sent)
				arr(db, "helpquestions").put(new JSONObject().put("userid", u.optString("userid")).put("username", u.optString("username"))
						.put("content", r.get("content")).put("time", now()));
			return "<html><head><meta charset=\"utf-8\"/><title>我要求助</title></head><body>" + (sent ? "<p>已提交</p>" : "")
					+ "<form method=\"post\"><textarea name=\"content\"></textarea><input type=\"submit\" value=\"提交\"/></form></body></html>";
		});
	}

	/** A help-site page: the questions (only the asker's when userid is given), newest last. */
	private static String help(String title, JSONArray questions, String userid) {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body>");
		for (JSONObject q : Store.each(questions))
			if (userid == null || userid.equals(q.optString("userid")))
				b.append("<p>" + html(q.optString("username")) + " " + q.optString("time") + "<br/>" + html(q.optString("content")) + "</p>");
		return b.append("</body></html>").toString();
	}

	/** An error envelope with another code than 200 (the screens read 300 / 500 as "nothing there"). */
	private static JSONObject code(int c, String msg) throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("error_code", c).put("error_msg", msg));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** A new id, unique in this server's db. */
	private static String nextId(JSONObject db) throws JSONException {
		int n = db.optInt("foundseq", 5000) + 1;
		db.put("foundseq", n);
		return String.valueOf(n);
	}

	/** o[k] as an array, created empty when missing. */
	private static JSONArray arr(JSONObject o, String k) throws JSONException {
		if (o.optJSONArray(k) == null)
			o.put(k, new JSONArray());
		return o.getJSONArray(k);
	}

	/** A JSON array parameter ("" or bad text = empty). */
	private static JSONArray jarr(String s) {
		try {
			return new JSONArray(s);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Great-circle distance in km. */
	private static double km(JSONObject a, JSONObject b) {
		double la1 = Math.toRadians(a.optDouble("latitude")), la2 = Math.toRadians(b.optDouble("latitude"));
		double d = Math.toRadians(b.optDouble("lontitude") - a.optDouble("lontitude"));
		return 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(d)));
	}

	/** Page r.page (from 1) of 20. */
	private static JSONArray page(List<JSONObject> all, ApiServer.Req r) {
		JSONArray out = new JSONArray();
		for (int i = (int) (r.num("page", 1) - 1) * PAGE; i >= 0 && i < all.size() && out.length() < PAGE; i++)
			out.put(all.get(i));
		return out;
	}

	private static List<JSONObject> reversed(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : Store.each(a))
			l.add(0, o);
		return l;
	}

	private static boolean has(JSONArray a, String v) {
		return index(a, v) >= 0;
	}

	private static int index(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optString(i).equals(v) || a.optJSONObject(i) != null && a.optJSONObject(i).optString("userid").equals(v))
				return i;
		return -1;
	}

	private static int index(JSONArray a, String k, String v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i) != null && a.optJSONObject(i).optString(k).equals(v))
				return i;
		return -1;
	}

	private static JSONObject find(JSONArray a, String k, String v) {
		int i = index(a, k, v);
		return i < 0 ? null : a.optJSONObject(i);
	}

	/** Adds (or with remove, takes out) the ids. */
	private static void manage(JSONArray list, JSONArray ids, boolean remove) {
		for (int i = 0; i < ids.length(); i++) {
			int at = index(list, ids.optString(i));
			if (remove && at >= 0)
				list.remove(at);
			else if (!remove && at < 0)
				list.put(ids.optString(i));
		}
	}

	/** The ids that name existing users. */
	private static JSONArray users(Store st, JSONArray ids) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++)
			if (st.find("users", "userid", ids.optString(i)) != null && !has(out, ids.optString(i)))
				out.put(ids.optString(i));
		return out;
	}

	private static JSONObject mini(ApiServer s, JSONObject u) throws JSONException {
		return u == null ? new JSONObject() : new JSONObject().put("userid", u.optString("userid")).put("username", u.optString("username"))
				.put("iconimg", Store.url(u.optString("iconimg"), s.baseUrl()));
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br/>");
	}

	/** Undoes the client's \\uXXXX escaping of every character. */
	private static String unicode(String s) {
		StringBuffer b = new StringBuffer();
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		while (m.find())
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		return m.appendTail(b).toString();
	}

	/** Adds the points of every rule that names this action. */
	private static void award(JSONObject db, JSONObject u, String action) throws JSONException {
		for (JSONObject z : Store.each(db.optJSONArray("jifenzhidu")))
			if (action.equals(z.optString("action")))
				arr(u, "jifenlog").put(new JSONObject().put("qingdanname", z.optString("zhiduname")).put("time", now()).put("jifen", z.optInt("jifen")));
	}

	// photos

	/** All photos, newest first. */
	private static List<JSONObject> photos(JSONObject db) throws JSONException {
		return reversed(arr(db, "photos"));
	}

	private static boolean mine(JSONObject p, JSONObject u) {
		return p.optString("userid").equals(u.optString("userid"));
	}

	private static JSONObject group(JSONObject owner, String id) {
		return owner == null ? null : find(owner.optJSONArray("photogroups"), "photogroupid", id);
	}

	/** Why the name can't be given to group g, or null. */
	private static String groupName(JSONObject u, JSONObject g, String name) {
		if (name.isEmpty())
			return "分组名不能为空";
		JSONObject same = find(u.optJSONArray("photogroups"), "photogroupname", name);
		return same != null && same != g ? "分组名已存在" : null;
	}

	private static JSONObject groupItem(ApiServer s, JSONObject g) throws JSONException {
		JSONArray m = new JSONArray();
		for (int i = 0; i < g.getJSONArray("members").length(); i++)
			m.put(mini(s, s.store.find("users", "userid", g.getJSONArray("members").optString(i))));
		return new JSONObject().put("photogroupid", g.optString("photogroupid"))
				.put("photogroupname", g.optString("photogroupname")).put("memberlist", m);
	}

	/** The owner sees all; others not a private photo, nor any when hidden from, nor a group photo unless in one of its groups. */
	private static boolean canSee(Store st, JSONObject viewer, JSONObject p) {
		if (mine(p, viewer))
			return true;
		JSONObject o = st.find("users", "userid", p.optString("userid"));
		if (o == null || p.optInt("simi") == 1 || has(o.optJSONArray("hidefrom"), viewer.optString("userid")))
			return false;
		JSONArray gs = p.optJSONArray("groups");
		boolean in = gs.length() == 0;
		for (int i = 0; i < gs.length(); i++)
			in |= group(o, gs.optString(i)) != null && has(group(o, gs.optString(i)).optJSONArray("members"), viewer.optString("userid"));
		return in;
	}

	/** The photo r.photoid if the caller may see it. */
	private static JSONObject seen(Store st, ApiServer.Req r) {
		JSONObject p = st.find("photos", "photoid", r.get("photoid"));
		return p != null && canSee(st, r.user, p) ? p : null;
	}

	/** The picture URLs of a photo post. */
	private static JSONArray urls(JSONObject p) {
		JSONArray out = new JSONArray();
		for (JSONObject i : Store.each(p.optJSONArray("imgs")))
			out.put(i.optString("bigimgurl"));
		return out;
	}

	private static int liked(JSONObject p, JSONObject u) {
		return has(p.optJSONArray("zan"), u.optString("userid")) ? 1 : 0;
	}

	/** Header of an album / the feed: whose it is, avatar, cover, signature. */
	private static JSONObject albumHead(ApiServer s, JSONObject u) throws JSONException {
		return mini(s, u).put("faceurl", u.optString("faceurl")).put("qianming", u.optString("sign"));
	}

	private static JSONObject feedItem(ApiServer s, JSONObject p, JSONObject viewer) throws JSONException {
		JSONObject o = s.store.find("users", "userid", p.optString("userid"));
		JSONArray zan = new JSONArray(), cs = new JSONArray();
		for (int i = 0; i < p.getJSONArray("zan").length(); i++)
			zan.put(mini(s, s.store.find("users", "userid", p.getJSONArray("zan").optString(i))));
		for (JSONObject c : Store.each(p.getJSONArray("comments"))) {
			JSONObject a = mini(s, s.store.find("users", "userid", c.optString("userid"))), b = mini(s, s.store.find("users", "userid", c.optString("replyid")));
			cs.put(new JSONObject().put("commentid", c.optString("commentid")).put("commentpeopleid", a.optString("userid"))
					.put("commentpeoplename", a.optString("username")).put("commentpeopleiconimg", a.optString("iconimg"))
					.put("beihuifupeopleid", b.optString("userid")).put("beihuifupeoplename", b.optString("username"))
					.put("commentcontent", c.optString("content")).put("commenttime", c.optString("time")));
		}
		return mini(s, o).put("photoid", p.optString("photoid")).put("time", p.optString("time")).put("content", p.optString("content"))
				.put("trumbimgurls", urls(p)).put("bigimgurls", urls(p)).put("zanlist", zan).put("commentlist", cs)
				.put("iszan", liked(p, viewer));
	}

	/** Tells user `to` of a like (zan 1) or a comment on photo p, unless `to` did it. */
	private static void tell(Store st, JSONObject p, JSONObject actor, String to, int zan, String comment) throws JSONException {
		JSONObject u = st.find("users", "userid", to);
		if (u == null || u == actor)
			return;
		JSONArray n = arr(u, "photonews");
		n.put(new JSONObject().put("newmessageid", n.length() + 1).put("photoid", p.optString("photoid")).put("actor", actor.optString("userid"))
				.put("iszan", zan).put("comment", comment).put("time", now()));
	}

	/** The unread likes/comments on my photos, newest first. */
	private static List<JSONObject> news(JSONObject u) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : reversed(u.optJSONArray("photonews")))
			if (n.optInt("newmessageid") > u.optInt("newsread"))
				out.add(n);
		return out;
	}

	// jobs

	/** True if no type is chosen, or id is a chosen type or a child of one (TypeList type t). */
	private static boolean type(JSONObject db, int t, JSONArray chosen, String id) {
		boolean ok = chosen.length() == 0;
		for (JSONObject parent : Store.each(db.optJSONArray("jobtypes").optJSONArray(t)))
			for (int i = 0; i < chosen.length(); i++)
				ok |= chosen.optString(i).equals(id) || chosen.optString(i).equals(parent.optString("parentid"))
						&& (parent.optString("parentid").equals(id) || find(parent.optJSONArray("childlist"), "childid", id) != null);
		return ok;
	}

	/** True if no city is chosen or the place names a chosen area / sub-area. */
	private static boolean city(JSONObject db, JSONArray chosen, String place) {
		boolean ok = true;
		for (int i = 0; i < chosen.length(); i++)
			if (!chosen.optString(i).isEmpty()) {
				ok = false;
				break;
			}
		for (JSONObject a : Store.each(db.optJSONArray("arealist"))) {
			ok |= has(chosen, a.optString("areaid")) && place.contains(a.optString("areaname"));
			for (JSONObject sa : Store.each(a.optJSONArray("subarealist")))
				ok |= has(chosen, sa.optString("subareaid")) && place.contains(sa.optString("subareaname"));
		}
		return ok;
	}

	private static JSONObject position(JSONObject p) throws JSONException {
		return new JSONObject().put("positionid", p.optString("positionid")).put("positionname", p.optString("positionname"))
				.put("companyname", p.optString("companyname")).put("city", p.optString("city")).put("xueli", p.optString("xueli"))
				.put("salary", p.optString("salary")).put("updatetime", p.optString("time")).put("publishtime", p.optString("time"))
				.put("newsid", p.optString("positionid")).put("newstitle", p.optString("positionname"));
	}

	/** True if the user keeps the position among the favourites (HomeApi's FavouriteNews, type 2). */
	private static boolean favoured(Store st, JSONObject u, String positionid) {
		for (JSONObject f : Store.each(st.db.optJSONArray("favourites")))
			if (f.optString("userid").equals(u.optString("userid")) && f.optInt("type") == 2 && f.optString("favorcontent").equals(positionid))
				return true;
		return false;
	}

	// education

	/** The user's education records; the first is the one the school checked at registration (not editable). */
	private static JSONArray edu(Store st, JSONObject u) throws JSONException {
		if (u.optJSONArray("edurecords") == null) {
			JSONObject c = st.find("classes", "classid", u.optString("classid")), k = st.card(u, "");
			JSONArray a = arr(u, "edurecords");
			if (c != null || !u.optString("departmentid").isEmpty())
				a.put(new JSONObject().put("edurecordid", u.optString("userid") + "-1").put("education", u.optInt("education"))
						.put("departmentid", c != null ? c.optString("departmentid") : u.optString("departmentid")).put("departmentname", k.optString("departmentname"))
						.put("majorid", c != null ? c.optString("majorid") : "").put("majorname", c != null ? c.optString("majorname") : "")
						.put("classid", u.optString("classid")).put("classname", k.optString("classname")).put("starttime", u.optString("starttime"))
						.put("endtime", u.optString("endtime")).put("schoolid", u.optString("schoolid")).put("editable", 0));
		}
		return u.getJSONArray("edurecords");
	}
}
