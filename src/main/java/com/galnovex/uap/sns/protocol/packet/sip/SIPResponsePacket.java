/*
 * Reply to a SIP request, carrying a numeric code, optional error text and the SIPServerInfo to
 * use.
 */
package com.galnovex.uap.sns.protocol.packet.sip;

import com.galnovex.uap.sns.protocol.packet.BasicJumpPacket;

public class SIPResponsePacket extends BasicJumpPacket {

	private static final long serialVersionUID = -4882445757592683276L;

	private String error;
	/**
	 * A fresh response reports 200 until setCode changes it.
	 */
	private int code = 200;
	private SIPServerInfo server;

	public SIPResponsePacket() {
		super();
	}

	/**
	 * Passes the sender and receiver ids straight to BasicJumpPacket.
	 */
	public SIPResponsePacket(String fromid, String to) {
		super(fromid, to);
	}

	public int getCode() {
		return code;
	}

	public String getError() {
		return error;
	}

	public SIPServerInfo getServer() {
		return server;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setServer(SIPServerInfo server) {
		this.server = server;
	}

}
