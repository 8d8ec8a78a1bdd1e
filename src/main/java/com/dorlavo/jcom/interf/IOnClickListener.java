/*
 * Callback reporting a click by the integer position clicked.
 */
package com.dorlavo.jcom.interf;

public interface IOnClickListener {

	public void onClick(int position);
}
