/*
 * Formats a chat message timestamp by delegating to the jcom TimeUtil.
 */
package com.dorlavo.beiligong.yyimsdk.util;

/**
 * 聊天消息时间的显示格式，见 {@link com.dorlavo.jcom.util.TimeUtil#getChatTime(long)}
 */
public class TimeUtil {

	public static String parseTimeExplicit(long time) {
		return com.dorlavo.jcom.util.TimeUtil.getChatTime(time);
	}
}
