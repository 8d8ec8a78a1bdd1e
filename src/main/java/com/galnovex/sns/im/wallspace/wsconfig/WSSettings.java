package com.galnovex.sns.im.wallspace.wsconfig;

import com.galnovex.sns.im.core.YYIMChatManager;

/**
 * Keys of the wall-space (file service): the IM app / enterprise keys.
 */
public class WSSettings {

	private static final WSSettings instance = new WSSettings();

	public static WSSettings getInstance() {
		return instance;
	}

	public String getAppKey() {
		return YYIMChatManager.getInstance().getYmSettings().getAppKey();
	}

	public String getEtpKey() {
		return YYIMChatManager.getInstance().getYmSettings().getEtpKey();
	}
}
