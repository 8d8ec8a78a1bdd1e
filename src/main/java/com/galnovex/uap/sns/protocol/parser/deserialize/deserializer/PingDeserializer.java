/*
 * Deserializer for PING packets; the body is never read, and PingPacket.instance() supplies the
 * result.
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.deserializer;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.ping.PingPacket;

/**
 * {@link Deserializer} 心跳包反序列化。
 */
public class PingDeserializer implements Deserializer {
    
    @Override
    public JumpPacket deserialize(String json) {
        // Null or malformed JSON is accepted, because the argument is ignored.
        return PingPacket.instance();
    }

    @Override
    public OpCode getOpCode() {
        return Header.OpCode.PING;
    }
    
}
