package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory state of the stand-in API server: the seed (what school staff create: approved users,
 * departments/classes, catalogues, groups, menu) plus everything the app's calls change.
 */
final class Store {
	final JSONObject db;
	private final Map<String, String> tokens = new HashMap<String, String>(); // token -> userid

	Store(JSONObject seed) throws JSONException {
		db = seed;
		for (JSONObject u : each(db.getJSONArray("users"))) {
			u.put("password", md5(u.getString("password")));
			u.put("status", u.optString("status", "approved"));
		}
	}

	/** Lower-case hex md5 of the UTF-8 text, as unnamed.Md5Util computes it. */
	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The objects of a JSON array (null array = none). */
	static Iterable<JSONObject> each(final JSONArray a) {
		return () -> new Iterator<JSONObject>() {
			int i;

			public boolean hasNext() {
				return a != null && i < a.length();
			}

			public JSONObject next() {
				return a.optJSONObject(i++);
			}
		};
	}

	/** First object of the array db[list] whose field key equals value (compared as strings), or null. */
	JSONObject find(String list, String key, Object value) {
		for (JSONObject o : each(db.optJSONArray(list)))
			if (!"".equals(String.valueOf(value)) && o.optString(key).equals(String.valueOf(value)))
				return o;
		return null;
	}

	static boolean contains(JSONArray a, String v) {
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optString(i).equals(v))
				return true;
		return false;
	}

	/** Issues a new token for the user (an older one stops working). */
	String login(JSONObject u) {
		tokens.values().remove(u.optString("userid"));
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.optString("userid"));
		return t;
	}

	void logout(String token) {
		tokens.remove(token);
	}

	/** The user the token was issued to, if userid (when given) is that user; else null. */
	JSONObject user(String userid, String token) {
		String id = tokens.get(token);
		return id == null || !(userid.isEmpty() || userid.equals(id)) ? null : find("users", "userid", id);
	}

	/** The user's settings group (Push, Chat, Disturb, Contacts, Comment, Group), created from db.defaults on first use. */
	JSONObject settings(JSONObject u, String group) throws JSONException {
		JSONObject s = u.optJSONObject("settings");
		if (s == null)
			u.put("settings", s = new JSONObject());
		JSONObject g = s.optJSONObject(group);
		if (g == null) {
			JSONObject d = db.getJSONObject("defaults").optJSONObject(group);
			s.put(group, g = new JSONObject(d == null ? "{}" : d.toString()));
		}
		return g;
	}

	/** Mutual friends: either side listing the other counts. */
	JSONArray friends(JSONObject u, String base) throws JSONException {
		JSONArray out = new JSONArray();
		String id = u.optString("userid");
		for (JSONObject o : each(db.getJSONArray("users")))
			if (o != u && (contains(u.optJSONArray("friends"), o.optString("userid")) || contains(o.optJSONArray("friends"), id)))
				out.put(card(o, base));
		return out;
	}

	/** Public profile of a user as the app's lists read it. */
	JSONObject card(JSONObject u, String base) throws JSONException {
		JSONObject c = find("classes", "classid", u.optString("classid"));
		JSONObject d = find("departments", "departmentid", c != null ? c.optString("departmentid") : u.optString("departmentid"));
		JSONObject e = find("educationlist", "education", u.optString("education"));
		JSONObject o = new JSONObject();
		for (String k : new String[] { "userid", "imid", "username", "sex", "sign", "mobile", "email", "company", "position", "type", "area" })
			o.put(k, u.opt(k));
		return o.put("iconimg", url(u.optString("iconimg"), base))
				.put("classname", c != null ? c.optString("classname") : u.optString("classname"))
				.put("departmentname", d != null ? d.optString("departmentname") : u.optString("departmentname"))
				.put("Year", u.optString("starttime").length() >= 4 ? u.optString("starttime").substring(0, 4) : "")
				.put("EducationName", e != null ? e.optString("educationname") : "");
	}

	/** A group as the group lists read it. */
	JSONObject group(JSONObject g, String base) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "groupid", "groupyyid", "imid", "type", "groupname", "groupArea", "groupIntro", "masterids" })
			o.put(k, g.opt(k));
		return o.put("groupiconurl", url(g.optString("groupiconurl"), base))
				.put("memberCount", g.optJSONArray("members").length());
	}

	/** Seed URLs may be relative to the server's base URL. */
	static String url(String s, String base) {
		return s.isEmpty() || s.startsWith("http") ? s : base + s;
	}
}
