/*
 * Asks for the chat groups changed since ts; ts is 0 when it is never set.
 */
package com.galnovex.uap.sns.protocol.packet.muc.version;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Requests the chat groups changed since ts.
 */
public class MUCVersionItemsRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private long ts;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
