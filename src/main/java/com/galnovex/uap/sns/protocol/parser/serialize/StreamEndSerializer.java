/*
 * Registered for StreamEndPacket; both overloads ignore the packet and the compression strategy
 * and return null rather than an empty byte array.
 */
package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

/**
 * 结束标志序列化器，不产生包体。
 *
 */
public class StreamEndSerializer implements Serializer {

    @Override
    public byte[] serialize(JumpPacket packet) {
        return null;
    }

    @Override
    public byte[] serialize(JumpPacket packet, CompressStrategy cs) {
        return null;
    }
}
