package com.dorlavo.beiligong.view.cantacts.group;

import unnamed.HttpClient2;

public class SIKJHttp {
	private static HttpClient2 kjHttp = new HttpClient2();

	private SIKJHttp() {
	}

	public static HttpClient2 getInstance() {
		kjHttp.init();
		return kjHttp;
	}
}
