/*
 * Callback that receives a Location once locating succeeds.
 */
package com.dorlavo.beiligong;

public interface ILocatedSuccess {
	public void locatedSuccess(final Location ln);

}
