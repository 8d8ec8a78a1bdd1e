/*
 * Turns a JumpPacket into header-prefixed bytes. Overloads may omit the sequence number or the
 * compression strategy.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public interface PacketEncoder {

	public byte[] encode(int sequnce, JumpPacket packet);

	public byte[] encode(int sequnce, JumpPacket packet, CompressStrategy strategy);

	public byte[] encode(JumpPacket packet);

	public byte[] encode(JumpPacket packet, CompressStrategy strategy);

}
