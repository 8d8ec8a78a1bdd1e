/*
 * Serializer for MessageNotifyPacket that produces no body: both overloads return null, whatever
 * packet or compression strategy is passed.
 */
package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;

/**
 * 消息通知序列化。
 *
 */
public class MessageNotifySerializer implements Serializer {

    @Override
    public byte[] serialize(JumpPacket packet) {
        return null;
    }

    @Override
    public byte[] serialize(JumpPacket packet, CompressStrategy cs) {
        return null;
    }
}
