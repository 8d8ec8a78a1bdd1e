/*
 * Carries the SIPServerInfo for an invite. The server stays null until setServer is called.
 */
package com.galnovex.uap.sns.protocol.packet.sip;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

public class SIPInvitePacket extends BasicJumpPacket {
	private static final long serialVersionUID = 257786909677781810L;
	private SIPServerInfo server;

	public SIPServerInfo getServer() {
		return server;
	}

	public void setServer(SIPServerInfo server) {
		this.server = server;
	}
}
