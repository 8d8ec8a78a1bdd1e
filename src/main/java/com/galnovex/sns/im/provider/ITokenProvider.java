/*
 * Base for token sources: subclasses must implement callback delivery, while the synchronous token
 * and expiration default to empty strings.
 */
package com.galnovex.sns.im.provider;

import com.galnovex.sns.im.core.YYIMCallBack;

public abstract class ITokenProvider {

	public abstract void getToken(YYIMCallBack callBack);

	public String getToken() {
		return "";
	}

	public String getExpiration() {
		return "";
	}
}
