/*
 * Shares one KJHttp instance and calls init on it at every getInstance call.
 */
package com.dorlavo.beiligong.view.cantacts.group;

import unnamed.KJHttp;

public class SIKJHttp {
	private static KJHttp kjHttp = new KJHttp();

	private SIKJHttp() {
	}

	public static KJHttp getInstance() {
		kjHttp.init();
		return kjHttp;
	}
}
