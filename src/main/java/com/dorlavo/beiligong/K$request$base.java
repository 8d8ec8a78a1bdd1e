/*
 * A single token key, named zToken_s as in the schoolmate search keys.
 */
package com.dorlavo.beiligong;

public final class K$request$base {
	public static final String zToken_s = "token";
}
