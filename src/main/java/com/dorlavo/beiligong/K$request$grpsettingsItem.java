/*
 * Key names for one group settings entry: the group id and its receive flag.
 */
package com.dorlavo.beiligong;

public final class K$request$grpsettingsItem {
	public static final String groupid_s = "groupid";
	/**	1：是，2：否 */
	public static final String ifreceive_i = "ifreceive";
}
