package unnamed;

import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

import android.util.Base64;

/** Builds an OAuth 1.0 (HMAC-SHA1) signed query string. */
final class SignedQueryBuilder {

	/**
	 * Sorts params and returns them as a query string ending in "&oauth_signature=...", signed over
	 * "METHOD&url&query" with the key "consumerSecret&tokenSecret".
	 */
	@SuppressWarnings("unchecked")
	static String build(String url, String method, String consumerSecret, String tokenSecret, List<NameValuePair> params) {
		Collections.sort(params, new NameValuePairComparator());
		String query = UrlCodec.buildQueryString(params);
		String base = method + "&" + UrlCodec.urlEncode(url) + "&" + UrlCodec.urlEncode(query);
		String key = UrlCodec.urlEncode(consumerSecret) + "&" + UrlCodec.urlEncode(tokenSecret);
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			byte[] signature = mac.doFinal(base.getBytes("UTF-8"));
			return query + "&oauth_signature=" + UrlCodec.urlEncode(Base64.encodeToString(signature, Base64.NO_WRAP));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
