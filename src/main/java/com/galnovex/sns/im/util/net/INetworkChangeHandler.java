/*
 * Observer told by the network receiver about a connection, with its type, or a disconnection.
 */
package com.galnovex.sns.im.util.net;

import com.galnovex.sns.im.util.net.YMNetworkUtil.NetType;

public interface INetworkChangeHandler {
	public void onConnect(NetType netType);
	public void onDisConnect();
}
