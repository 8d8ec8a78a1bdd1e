/*
 * Serves an imitation of the app's JSON API over HTTP on the loopback address, with all data kept
 * in the seed JSON that Store holds in memory and changes in place. The constructor fills the
 * endpoint table through on, then starts the server. serve takes the handler name from the path
 * after "/Api/", parse merges the query, the body and the "p" JSON field into one parameter map,
 * and store.user turns userid and token into the caller. A call to an endpoint not marked open
 * gets error_code 201 when there is no caller. A JSONObject reply gets a default result envelope
 * unless it already has one, a String reply is sent as HTML, and an exception becomes a 500
 * carrying its text. The area classes add their endpoints to the same table through on, and friend
 * notices go to the im field only while it is set.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the Beiligong app's HTTP API server (the real one can't be had), on 127.0.0.1.
 * POST/GET /Api/&lt;EBusinessType name&gt;; parameters from the query string, url-encoded or multipart
 * form fields and the JSON field "p" (or a JSON body), merged. Replies {"result":{"error_code":200,..}, payload}.
 * Logged-in calls need userid + token from Login; a bad token gets error_code 201.
 * State starts from the seed file (system property stub.seed, default stubs/seed.json).
 */
public final class ApiServer {
	/** One endpoint: returns a JSONObject payload (wrapped in the envelope) or a String (sent as HTML). */
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A parsed request: merged parameters, uploaded files, the logged-in caller (null if none). */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JSONObject user;

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		long num(String k, long def) {
			try {
				return Long.parseLong(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static final int PAGE = 20;
	final HttpServer server; // the area files may add contexts (HomeApi: uploads)
	final Store store;
	ImServer im; // set by ImServer.start: where the notices (ImServer.notice) go
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Set<String> open = new HashSet<String>(); // endpoints that need no login
	private final Set<String> asks = new HashSet<String>(); // "from to": the friend requests made (MakeFriend)

	private ApiServer(HttpServer server, Store store) {
		this.server = server;
		this.store = store;
		routes();
		server.createContext("/Api/", this::serve);
		// the seed's pictures (Files/...): the art can't be had, so each is a plain shape in stubs/files; other files a blank 1x1 PNG
		server.createContext("/Api/Files/", x -> {
			java.nio.file.Path art = Paths.get(System.getProperty("stub.seed", "stubs/seed.json")).resolveSibling("files")
					.resolve(x.getRequestURI().getPath().substring("/Api/Files/".length()));
			byte[] png = Files.isRegularFile(art) ? Files.readAllBytes(art)
					: java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
			x.getResponseHeaders().set("Content-Type", "image/png");
			x.sendResponseHeaders(200, png.length);
			x.getResponseBody().write(png);
			x.close();
		});
		server.start();
	}

	public static ApiServer start(int port) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))), StandardCharsets.UTF_8);
		try {
			return new ApiServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), new Store(new JSONObject(seed)));
		} catch (JSONException e) {
			throw new IOException("bad seed", e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/Api/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
	}

	void on(String name, boolean needsLogin, Handler h) {
		handlers.put(name, h);
		if (!needsLogin)
			open.add(name);
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("response", 1).put("failmsg", "");
	}

	static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("response", 0).put("failmsg", msg);
	}

	/** Numbers stay numbers, the rest strings. */
	static Object value(String s) {
		return s.matches("-?[1-9]\\d{0,8}|0") ? (Object) Integer.valueOf(s) : s;
	}

	/** The endpoint table. */
	private void routes() {
		final JSONObject db = store.db;
		// start-up (MyApplication) and catalogues
		on("CheckAreaAndWorktype", false, r -> {
			JSONObject o = new JSONObject();
			for (String k : new String[] { "area", "worktype", "education" }) {
				long ts = db.optLong(k + "timestamp");
				o.put(k + "timestamp", ts).put(k + "list", r.num(k + "timestamp", 0) < ts ? db.getJSONArray(k + "list") : new JSONArray());
			}
			return o;
		});
		on("MenuModel", false, r -> new JSONObject(db.getJSONObject("menu").toString()));
		on("About", false, r -> new JSONObject().put("iconurl", Store.url(db.getJSONObject("about").optString("iconurl"), baseUrl()))
				.put("description", db.getJSONObject("about").optString("description")));
		on("CheckVersion", false, r -> {
			JSONObject v = db.getJSONObject("version");
			return new JSONObject().put("state", newer(v.optString("newversion"), r.get("version")) ? 1 : 0)
					.put("newversion", v.optString("newversion")).put("summary", v.optString("summary"))
					.put("downloadurl", Store.url(v.optString("downloadurl"), baseUrl()));
		});
		on("GetQiuzhuUrl", false, r -> new JSONObject().put("url", Store.url(db.optString("helpurl"), baseUrl())));
		on("Detail/UserAgreement", false, r -> db.optString("agreement"));

		// account: log in, register, recover, change, log out
		on("Login", false, r -> {
			JSONObject u = store.find("users", "account", r.get("account"));
			if (u == null || !u.optString("password").equals(r.get("password")))
				return fail("用户名或密码错误");
			if (!"approved".equals(u.optString("status")))
				return fail("账号正在审核中，请等待管理员开通");
			int logins = u.optInt("logins");
			u.put("logins", logins + 1);
			return ok().put("personinfo", new JSONObject().put("userid", u.optString("userid")).put("imid", u.optString("imid"))
					.put("token", store.login(u)).put("username", u.optString("username"))
					.put("iconimg", Store.url(u.optString("iconimg"), baseUrl())).put("isfirsttime", logins == 0 ? 1 : 0)
					.put("editable", u.optInt("editable")));
		});
		on("UserRegister", false, r -> {
			if (r.get("username").isEmpty() || r.get("mobile").isEmpty())
				return fail("姓名和手机号不能为空");
			if (store.find("users", "mobile", r.get("mobile")) != null)
				return fail("该手机号已经注册过");
			long id = 1000;
			for (JSONObject o : Store.each(db.getJSONArray("users")))
				id = Math.max(id, o.optLong("userid"));
			JSONObject u = new JSONObject().put("userid", String.valueOf(id + 1))
					.put("status", "pending").put("account", "").put("password", "").put("editable", 1).put("type", 1);
			for (String k : new String[] { "username", "sex", "mobile", "email", "idcard", "education", "departmentid", "departmentname",
					"majorid", "majorname", "classid", "classname", "starttime", "endtime", "schoolid" })
				u.put(k, value(r.get(k)));
			db.getJSONArray("users").put(u);
			return ok();
		});
		on("FindPasswd", false, r -> {
			JSONObject u = store.find("users", "account", r.get("username"));
			boolean match = u != null && u.optString("username").equals(r.get("realname")) && !r.get("idcard").isEmpty()
					&& u.optString("idcard").endsWith(r.get("idcard"));
			JSONObject card = match ? store.card(u, baseUrl()) : null;
			for (String k : new String[] { "classname", "starttime", "endtime" })
				match = match && (r.get(k).isEmpty() || r.get(k).equals(k.equals("classname") ? card.optString(k) : u.optString(k)));
			boolean mate = false; // at least one named classmate really is in the same class
			for (String n : r.get("classmates").split("[;；,，\\s]+"))
				for (JSONObject o : Store.each(db.getJSONArray("users")))
					mate |= match && o != u && o.optString("username").equals(n) && !u.optString("classid").isEmpty()
							&& o.optString("classid").equals(u.optString("classid"));
			if (!match || !mate)
				return fail("信息核对不符，无法找回密码");
			u.put("resetallowed", true);
			return ok().put("username", u.optString("account"));
		});
		on("ResetPasswd", false, r -> {
			JSONObject u = store.find("users", "account", r.get("username"));
			if (u == null || !u.optBoolean("resetallowed") || r.get("newpasswd").isEmpty())
				return fail("请先核对身份信息");
			u.remove("resetallowed");
			u.put("password", r.get("newpasswd"));
			return ok();
		});
		on("ModifyPasswd", true, r -> {
			if (!r.user.optString("password").equals(r.get("oldpasswd")))
				return fail("原密码错误");
			r.user.put("password", r.get("newpasswd"));
			return ok();
		});
		on("ModifyUserName", true, r -> {
			String name = r.get("accountame");
			if (r.user.optInt("editable") == 0)
				return fail("用户名只能修改一次");
			if (!name.matches("[A-Za-z0-9-]+")) // what UserNameChangeActivity lets through
				return fail("用户名只能由字母、数字和-组成");
			if (store.find("users", "account", name) != null)
				return fail("该用户名已被使用");
			r.user.put("account", name).put("editable", 0);
			return ok();
		});
		on("LogOut", true, r -> {
			store.logout(r.get("token"));
			return ok();
		});
		on("AddMiPushParams", false, r -> {
			JSONObject u = store.find("users", "userid", r.get("userId"));
			if (u == null)
				return fail("用户不存在");
			JSONObject m = new JSONObject();
			for (String k : new String[] { "deviceType", "regId", "alias", "userAccount", "tags" })
				m.put(k, r.get(k));
			u.put("mipush", m);
			return ok();
		});
		on("UploadLocale", true, r -> {
			r.user.put("locale", new JSONObject().put("latitude", r.get("latitude")).put("lontitude", r.get("lontitude")));
			return ok();
		});

		// lists fetched at login
		on("GetFriendsList", true, r -> new JSONObject().put("friendslist", store.friends(r.user, baseUrl())));
		on("GetGroupList", true, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject g : Store.each(db.getJSONArray("groups")))
				if (g.optLong("type") == r.num("type", 2) && Store.contains(g.optJSONArray("members"), r.user.optString("userid")))
					out.put(store.group(g, baseUrl()));
			return new JSONObject().put("grouplist", out);
		});
		on("GetAllGroupList", false, r -> { // FindGroupActivity sends no login
			JSONArray all = new JSONArray();
			for (JSONObject g : Store.each(db.getJSONArray("groups")))
				if (g.optLong("type") == r.num("type", 3) && g.optString("groupname").contains(r.get("keyword")))
					all.put(store.group(g, baseUrl()));
			JSONArray out = new JSONArray();
			for (int i = (int) (r.num("page", 1) - 1) * PAGE; i >= 0 && i < all.length() && out.length() < PAGE; i++)
				out.put(all.get(i));
			return new JSONObject().put("grouplist", out);
		});

		// notification & privacy settings: XStatus reads the group, XSetting stores the sent fields
		settings("Push", "status", "pushtoken", "devicetype");
		settings("Chat", "voice", "shake", "ifreceive");
		settings("Disturb", "type", "starttime", "endtime");
		settings("Contacts", "verifywhenadd", "visible");
		settings("Comment", "type");
		on("GroupStatus", true, r -> {
			JSONArray out = new JSONArray();
			JSONObject s = store.settings(r.user, "Group");
			for (JSONObject g : Store.each(db.getJSONArray("groups")))
				if (g.optLong("type") != 3 && Store.contains(g.optJSONArray("members"), r.user.optString("userid")))
					out.put(new JSONObject().put("groupid", g.optString("groupid")).put("groupname", g.optString("groupname"))
							.put("ifreceive", s.optInt(g.optString("groupid"), 1)));
			return new JSONObject().put("grpsettings", out);
		});
		on("GroupSetting", true, r -> {
			JSONObject s = store.settings(r.user, "Group");
			for (JSONObject g : Store.each(new JSONArray(r.get("grpsettings").isEmpty() ? "[]" : r.get("grpsettings"))))
				s.put(g.optString("groupid"), g.optInt("ifreceive"));
			return ok();
		});

		// feedback
		on("CustomerFeedback", true, r -> {
			if (r.get("content").isEmpty())
				return fail("反馈内容不能为空");
			if (!db.has("feedback"))
				db.put("feedback", new JSONArray());
			db.getJSONArray("feedback").put(new JSONObject().put("userid", r.user.optString("userid")).put("content", r.get("content"))
					.put("time", System.currentTimeMillis()));
			return ok();
		});

		// friending: the other side hears of it by IM notice (type 1 request, 2 accepted)
		on("MakeFriend", true, r -> {
			JSONArray ids = new JSONArray(r.get("idlist").isEmpty() ? "[]" : r.get("idlist"));
			String me = r.user.optString("userid");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject o = store.find("users", "userid", ids.optString(i));
				if (o == null || Store.contains(r.user.optJSONArray("friends"), ids.optString(i)) || Store.contains(o.optJSONArray("friends"), me))
					return fail(o == null ? "用户不存在" : "对方已经是你的好友");
				if (asks.contains(ids.optString(i) + " " + me) || store.settings(o, "Contacts").optInt("verifywhenadd") == 0) { // friends at once
					befriend(r.user, ids.optString(i));
					return ok().put("response", 3);
				}
				asks.add(me + " " + ids.optString(i));
				notice(ids.optString(i), 1, new JSONObject().put("personinfo", store.card(r.user, baseUrl()).put("content", r.get("content"))));
			}
			return ok();
		});
		on("HandleMakeFriend", true, r -> {
			JSONObject o = store.find("users", "userid", r.get("otherid"));
			if (o == null)
				return fail("用户不存在");
			if (Store.contains(r.user.optJSONArray("friends"), r.get("otherid")) || Store.contains(o.optJSONArray("friends"), r.user.optString("userid")))
				return ok().put("response", 2);
			if (r.num("action", 0) == 1)
				befriend(r.user, r.get("otherid"));
			return ok();
		});

		// the screens of the later jobs, one file an area
		HomeApi.routes(this);
		ContactsApi.routes(this);
		FoundApi.routes(this);
		ServiceApi.routes(this);
	}

	/** Makes the other user the user's friend and tells them so (notice 2, accepted). */
	private void befriend(JSONObject user, String other) throws JSONException {
		if (!user.has("friends"))
			user.put("friends", new JSONArray());
		user.getJSONArray("friends").put(other);
		notice(other, 2, new JSONObject().put("personinfo", store.card(user, baseUrl())));
	}

	/** Sends an IM notice (see ImServer.notice) when an IM stand-in runs. */
	private void notice(String userId, int type, JSONObject info) throws JSONException {
		if (im != null)
			im.notice(userId, type, info);
	}

	/** Registers &lt;group&gt;Status (returns the user's stored values) and &lt;group&gt;Setting (stores the sent ones). */
	private void settings(final String group, final String... keys) {
		on(group + "Status", true, r -> new JSONObject(store.settings(r.user, group).toString()));
		on(group + "Setting", true, r -> {
			JSONObject s = store.settings(r.user, group);
			for (String k : keys)
				if (r.p.containsKey(k))
					s.put(k, value(r.get(k)));
			return ok();
		});
	}

	/** True if dotted version a is later than b. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0,
					i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
			if (d != 0)
				return d > 0;
		}
		return false;
	}

	private void serve(HttpExchange x) throws IOException {
		String name = x.getRequestURI().getPath().substring("/Api/".length());
		Matcher path = Pattern.compile("(Help/.*)/(\\w+)/(\\w+)\\.html").matcher(name); // the help site's parameter in the path
		if (path.matches())
			name = path.group(1);
		Handler h = handlers.get(name);
		int code = 200;
		String type = "application/json; charset=utf-8";
		Object out;
		try {
			Req r = parse(x);
			if (path.matches())
				r.p.put(path.group(2), path.group(3));
			r.user = store.user(r.get("userid"), r.get("token"));
			if (h == null) {
				code = 404;
				out = "no endpoint " + name;
			} else if (r.user == null && !open.contains(name)) {
				out = fail("登录已失效，请重新登录").put("result", new JSONObject().put("error_code", 201).put("error_msg", "token invalid"));
			} else {
				out = h.handle(r);
				if (!(out instanceof JSONObject))
					type = "text/html; charset=utf-8";
				else if (!((JSONObject) out).has("result")) // a handler may set another code
					((JSONObject) out).put("result", new JSONObject().put("error_code", 200).put("error_msg", ""));
			}
		} catch (Exception e) {
			code = 500;
			out = e.toString();
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		try (OutputStream os = x.getResponseBody()) {
			os.write(body);
		}
	}

	/** Merges query string, url-encoded / multipart / JSON body and the JSON field "p". */
	static Req parse(HttpExchange x) throws IOException, JSONException {
		Req r = new Req();
		form(r, x.getRequestURI().getRawQuery());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = x.getRequestBody()) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
		}
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")), body = buf.toString("ISO-8859-1");
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && bm.find()) {
			for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
				int end = part.indexOf("\r\n\r\n");
				Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
				if (!nm.find())
					continue;
				String v = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (part.substring(0, end).contains("filename="))
					r.files.put(nm.group(1), v.getBytes("ISO-8859-1"));
				else
					r.p.put(nm.group(1), new String(v.getBytes("ISO-8859-1"), StandardCharsets.UTF_8));
			}
		} else if (ct.contains("json") && body.trim().startsWith("{")) {
			json(r, new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
		} else {
			form(r, new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
		if (r.get("p").startsWith("{"))
			json(r, new JSONObject(r.get("p")));
		return r;
	}

	private static void form(Req r, String s) throws IOException {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				r.p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
	}

	private static void json(Req r, JSONObject o) {
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			r.p.put(k, String.valueOf(o.opt(k)));
		}
	}
}
