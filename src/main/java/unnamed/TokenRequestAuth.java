package unnamed;

import java.security.SecureRandom;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** OAuth 1.0 credentials: consumer key and secret, access token and token secret. */
public class TokenRequestAuth implements RequestAuth {
	private static final SecureRandom RANDOM = new SecureRandom();
	private final String consumerKey;
	private final String consumerSecret;
	private final String token;
	private final String tokenSecret;

	public TokenRequestAuth(String consumerKey, String consumerSecret, String token, String tokenSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	/** The oauth_* parameters of one request (new timestamp and nonce; empty values left out). */
	@SuppressWarnings("unchecked")
	public List<NameValuePair> getParams() {
		List<NameValuePair> params = new NonEmptyParamList();
		params.add(new BasicNameValuePair("oauth_consumer_key", consumerKey));
		params.add(new BasicNameValuePair("oauth_signature_method", "HMAC-SHA1"));
		params.add(new BasicNameValuePair("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		params.add(new BasicNameValuePair("oauth_nonce", String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE)));
		params.add(new BasicNameValuePair("oauth_token", token));
		params.add(new BasicNameValuePair("oauth_version", "1.0"));
		return params;
	}

	/** Consumer secret: first half of the signing key. */
	public String getKey() {
		return consumerSecret;
	}

	/** Token secret: second half of the signing key. */
	public String getSignature() {
		return tokenSecret;
	}
}
