/*
 * Callback with one no-argument method, invoked on a single click.
 */
package com.dorlavo.jcom.widget.imagehandle;

public interface OnSingleClickListener
{
	public void onSingleClick();
}
