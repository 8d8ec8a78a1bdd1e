package com.dorlavo.beiligong.yyimsdk;

import android.text.TextUtils;

import com.dorlavo.beiligong.business.LocalBusiness;
import com.galnovex.sns.im.core.YYIMCallBack;
import com.galnovex.sns.im.exception.YYIMErrorConsts;
import com.galnovex.sns.im.provider.ITokenProvider;

/**
 * IM token source of the app: the token the app server gave at login (the app has no separate IM token endpoint).
 */
public class CusTokenProvider extends ITokenProvider {

	@Override
	public void getToken(YYIMCallBack callBack) {
		String token = getToken();
		if (TextUtils.isEmpty(token)) {
			callBack.onError(YYIMErrorConsts.ERROR_GET_TOKEN_EXCEPTION, "no token: not logged in to the app server");
		} else {
			callBack.onSuccess(token);
		}
	}

	@Override
	public String getToken() {
		return LocalBusiness.getUserToken();
	}
}
