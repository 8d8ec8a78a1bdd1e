/*
 * Pairs a decoded packet with the bytes it took on the stream, header included (13 header bytes
 * plus the body), and keeps the Jump that read it.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

class JumpPacketInfo {

	final Jump jump;
	private JumpPacket packet;
	private int size;

	public JumpPacketInfo(Jump jump, int size, JumpPacket packet) {
		this.jump = jump;
		this.size = size;
		this.packet = packet;
	}

	public JumpPacket getPacket() {
		return packet;
	}

	public int getSize() {
		return size;
	}

	public void setPacket(JumpPacket packet) {
		this.packet = packet;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toString() {
		return "JumpPacketInfo [size=" + size + ", packet=" + packet + "]";
	}

}
