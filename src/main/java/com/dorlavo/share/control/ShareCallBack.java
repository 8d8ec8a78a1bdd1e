/*
 * Each share helper receives one; it reports completion or failure with the platform and message
 * kind.
 */
package com.dorlavo.share.control;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;

public interface ShareCallBack {

	int OnComplete(ShareType shareType, MegType megType);

	int OnError(ShareType shareType, MegType megType);

}
