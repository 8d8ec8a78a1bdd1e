/*
 * Declares one callback, iOnResume, for classes to implement.
 */
package com.dorlavo.beiligong.view;

public interface IOnResume {
	public void iOnResume();
}
