// Stand-in for the YonYou JUMP connection library (org.jump.util): JID string helpers ("name@server/resource").
package org.jump.util;

public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** "name" of "name@server/resource" ("" when there is no '@'). */
	public static String parseName(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.lastIndexOf('@');
		return at <= 0 ? "" : jid.substring(0, at);
	}

	/** The name without the ".appkey.etpkey" suffix, e.g. "user" of "user.app.etp@server/res". */
	public static String parseBareName(String jid) {
		if (jid == null) {
			return null;
		}
		String name = jid.indexOf('@') < 0 ? parseBareAddress(jid) : parseName(jid);
		int dot = name.indexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String parseServer(String jid) {
		if (jid == null) {
			return null;
		}
		int at = jid.lastIndexOf('@');
		if (at + 1 > jid.length()) {
			return "";
		}
		int slash = jid.indexOf('/');
		return slash > 0 && slash > at ? jid.substring(at + 1, slash) : jid.substring(at + 1);
	}

	public static String parseResource(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash + 1 > jid.length() || slash < 0 ? "" : jid.substring(slash + 1);
	}

	public static String parseBareAddress(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : slash == 0 ? "" : jid.substring(0, slash);
	}
}
