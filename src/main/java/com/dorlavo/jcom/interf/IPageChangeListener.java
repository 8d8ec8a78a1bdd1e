/*
 * Callback given one integer when a page change is reported.
 */
package com.dorlavo.jcom.interf;

public interface IPageChangeListener {

	public void pageChange(int ChangePageSize);
}
