/*
 * Thin wrappers over JUMPHelper for attachment addresses and id checks, plus a full-width to
 * half-width character converter.
 */
package com.dorlavo.beiligong.yyimsdk.util;

import com.galnovex.sns.im.util.JUMPHelper;

/**
 * YYIM界面用的小工具，id判断与附件地址交给 {@link JUMPHelper}
 */
public class IMHelper {

	/** 附件id或相对路径转成完整下载地址 */
	public static String getFullFilePath(String path) {
		return JUMPHelper.getFullFilePath(path);
	}

	public static boolean isOwn(String jid) {
		return JUMPHelper.isOwn(jid);
	}

	public static boolean isSystemChat(String jid) {
		return JUMPHelper.isSystemChat(jid);
	}

	/** 全角字符转半角 */
	public static String ToDBC(String input) {
		// Null input gives an empty string rather than null.
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space 12288 becomes the ASCII space. Characters 65281 to 65374 shift
			// down by 65248 into 33 to 126, so full-width A (65313) becomes A (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
