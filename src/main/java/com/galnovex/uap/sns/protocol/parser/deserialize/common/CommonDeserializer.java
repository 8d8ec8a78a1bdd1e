package com.galnovex.uap.sns.protocol.parser.deserialize.common;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * 默认流程的反序列化
 */
public interface CommonDeserializer {

    <T extends JumpPacket> T deserialize(String json, Class<T> top);

}
