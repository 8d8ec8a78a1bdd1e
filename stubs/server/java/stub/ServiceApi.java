package stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service endpoints: the share links (ShareAddress, GetDownUrl) and the sign-in at an activity by QR code
 * (SignInAt: only someone signed up for it can sign in, once).
 */
final class ServiceApi {
	private ServiceApi() {
	}

	static void routes(final ApiServer s) {
		final JSONObject share = s.store.db.optJSONObject("share");
		s.on("ShareAddress", true, r -> new JSONObject().put("android", urls(share.getJSONArray("android"), s)).put("ios", urls(share.getJSONArray("ios"), s)));
		s.on("GetDownUrl", false, r -> new JSONObject().put("DownUrl", Store.url(share.optString("downurl"), s.baseUrl())));
		s.on("SignInAt", false, r -> {
			JSONObject a = s.store.find("activities", "Id", r.get("activityId")), p = null;
			for (JSONObject o : Store.each(a == null ? null : a.optJSONArray("applicants")))
				p = o.optString("userid").equals(r.get("MUId")) ? o : p;
			String err = a == null ? "活动不存在" : p == null ? "您未报名该活动" : p.has("signin") ? "您已签到" : null;
			if (err == null)
				p.put("signin", System.currentTimeMillis());
			return (err == null ? ApiServer.ok() : ApiServer.fail(err)).put("Validity", String.valueOf(err == null));
		});
	}

	private static JSONArray urls(JSONArray a, ApiServer s) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			out.put(Store.url(a.getString(i), s.baseUrl()));
		return out;
	}
}
