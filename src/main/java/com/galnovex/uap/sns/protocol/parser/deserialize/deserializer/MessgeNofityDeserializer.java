/*
 * Deserializer for MESSAGE_NOTIFY, which carries no body: the JSON text is ignored and the packet
 * from MessageNotifyPacket.instance() is returned.
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.deserializer;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.message.MessageNotifyPacket;

/**
 * {@link Deserializer} 消息通知反序列化。
 */
public class MessgeNofityDeserializer implements Deserializer {
    
    @Override
    public JumpPacket deserialize(String json) {
        // No parsing happens, so null or malformed input cannot fail here.
        return MessageNotifyPacket.instance();
    }

    @Override
    public OpCode getOpCode() {
        return Header.OpCode.MESSAGE_NOTIFY;
    }
    
}
