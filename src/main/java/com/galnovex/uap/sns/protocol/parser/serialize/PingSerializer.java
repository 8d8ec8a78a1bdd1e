/*
 * Registered for PingPacket; both overloads return null regardless of the compression strategy, so
 * the caller receives null rather than an empty array.
 */
package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

/**
 * 心跳序列化器，不产生包体。
 *
 */
public class PingSerializer implements Serializer {

    @Override
    public byte[] serialize(JumpPacket packet) {
        return null;
    }

    @Override
    public byte[] serialize(JumpPacket packet, CompressStrategy cs) {
        return null;
    }
}
