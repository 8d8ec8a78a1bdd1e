/*
 * Deserializer paired with the CLOSE op code; it ignores the JSON and returns
 * StreamEndPacket.instance().
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.deserializer;

import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.StreamEndPacket;

/**
 * 关闭协议。
 *
 */
public class StreamEndDeserializer implements Deserializer {

    @Override
    public JumpPacket deserialize(String json) {
        return StreamEndPacket.instance();
    }

    @Override
    public OpCode getOpCode() {
        // The packet class is StreamEndPacket, while the reported op code is CLOSE.
        return OpCode.CLOSE;
    }
}
