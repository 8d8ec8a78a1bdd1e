/*
 * Holds a single constant naming the shangquanid key.
 */
package com.dorlavo.beiligong;

public final class K$request$HezuoShanquanDetail{
		public final static String shangquanid_s = "shangquanid";
	}
