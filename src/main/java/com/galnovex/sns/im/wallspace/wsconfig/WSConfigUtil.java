/*
 * Reads the file upload server from the chat manager's settings on each call, without caching it.
 */
package com.galnovex.sns.im.wallspace.wsconfig;

import com.galnovex.sns.im.core.YYIMChatManager;

public class WSConfigUtil {

	public static String getFileUploadServer() {
		return YYIMChatManager.getInstance().getYmSettings().getUploadFileServer();
	}
}
