/*
 * Callback that LocateUtil hands each non-null BDLocation it receives.
 */
package com.dorlavo.jcom.interf;

import com.baidu.location.BDLocation;

public interface ILocatedSuccess {
	public void locateSuccess(BDLocation location);
}
