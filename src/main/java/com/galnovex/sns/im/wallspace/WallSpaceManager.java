package com.galnovex.sns.im.wallspace;

import android.text.TextUtils;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.core.YYIMSessionManager;

/**
 * Token for the wall-space (file service) requests: the IM token.
 */
public class WallSpaceManager {

	private static final WallSpaceManager instance = new WallSpaceManager();

	public static WallSpaceManager getInstance() {
		return instance;
	}

	/** The cached IM token, or a fresh one from the token provider when forced or none is cached. */
	public String getToken(boolean forceRefresh) {
		String token = YYIMPreferenceConfig.getInstance().getString("TOKEN", "");
		return forceRefresh || TextUtils.isEmpty(token) ? YYIMSessionManager.getInstance().getToken() : token;
	}
}
