/*
 * Login keys; unlike most request classes here, there is no token key.
 */
package com.dorlavo.beiligong;

public final class K$request$Login {
	public static final String account_s = "account";
	public static final String password_s ="password";
}
