/*
 * Serializes a JumpPacket with the serializer SerializerManager picks for it. It then prefixes a
 * header holding the packet's opcode bytes, the body length and a sequence number. Overloads
 * without a sequence use 0, and those without a strategy use none.
 */
package com.galnovex.uap.sns.protocol.parser;

import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.serialize.SerializerManager;
import com.galnovex.uap.sns.protocol.util.logger.JumpLoggerFactory;

public class DefaultPacketEncoder implements PacketEncoder {

	@Override
	public byte[] encode(int sequnce, JumpPacket packet) {
		return this.encode(sequnce, packet, CompressStrategy.none);
	}

	@Override
	public byte[] encode(int sequnce, JumpPacket packet, CompressStrategy strategy) {
		if (packet == null) {
			throw new IllegalArgumentException("packet can not be null.");
		}
		byte[] data = SerializerManager.getSerializer(packet).serialize(packet, strategy);
		// A null serializer result becomes an empty body, with length 0 in the header.
		int baseLen = (data == null) ? 0 : data.length;
		// A body over 10000 bytes is only logged as a warning; encoding still proceeds.
		if (baseLen > 10000) {
		    JumpLoggerFactory.getLogger().warn("exlarge packet with size " + baseLen + " and packet "
		            + packet.getClass().getSimpleName());
		}
		// The header's length field is the body length, which DefaultPacketDecoder later checks
		// against the bytes after the header.
		return BytesUtil.arraycat(Header.buildHeader(OpcodeMapper.getOpCodeBytesByPacket(packet), baseLen, sequnce),
				data);
	}

	@Override
	public byte[] encode(JumpPacket packet) {
		return encode(0, packet);
	}

	@Override
	public byte[] encode(JumpPacket packet, CompressStrategy strategy) {
		return encode(0, packet, strategy);
	}

}
