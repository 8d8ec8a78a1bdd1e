/*
 * Key names for XuexiaoPhotoList: just the page key, with no token or userid.
 */
package com.dorlavo.beiligong;

public final class K$request$XuexiaoPhotoList {
	public static final String page_i = "page";
}
