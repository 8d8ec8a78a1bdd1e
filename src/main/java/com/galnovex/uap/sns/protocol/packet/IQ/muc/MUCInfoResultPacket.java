/*
 * Result that carries a chat group's info, here only its room name.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Info of a chat group.
 */
public class MUCInfoResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless the result sets it.
	 */
	private String roomname;

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
}
