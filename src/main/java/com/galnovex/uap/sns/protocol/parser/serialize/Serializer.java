/*
 * Turns a JumpPacket into body bytes, optionally with a CompressStrategy; some implementations
 * return null for packets without a body.
 */
package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

/**
 * 消息序列化接口。
 *
 */
public interface Serializer {

	/**
	 * 序列化接口。
	 *
	 */
	public byte[] serialize(JumpPacket packet);

	public byte[] serialize(JumpPacket packet,CompressStrategy cs);

}
