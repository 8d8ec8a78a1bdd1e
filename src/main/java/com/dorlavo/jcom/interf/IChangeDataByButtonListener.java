/*
 * Callback pair for a button-driven increase (add) or decrease (reduce).
 */
package com.dorlavo.jcom.interf;

public interface IChangeDataByButtonListener {

	public void add();

	public void reduce();

}
