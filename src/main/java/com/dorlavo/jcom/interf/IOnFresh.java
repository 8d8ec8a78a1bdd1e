/*
 * Callback with no arguments, invoked to request a refresh.
 */
package com.dorlavo.jcom.interf;

public interface IOnFresh {

	public void onFresh();
}
