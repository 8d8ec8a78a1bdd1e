/*
 * Holds one key, "groupyyid", outside the per-request classes.
 */
package com.dorlavo.beiligong;

public final class K$request {

	public static final String groupyyid_s = "groupyyid";

}
