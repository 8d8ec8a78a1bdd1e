/*
 * Holds a single constant naming the version key.
 */
package com.dorlavo.beiligong;

public final class K$request$CheckVersion{
		public final static String version_s = "version";
	}
