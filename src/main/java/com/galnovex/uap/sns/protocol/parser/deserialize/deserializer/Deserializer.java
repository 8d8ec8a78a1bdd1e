package com.galnovex.uap.sns.protocol.parser.deserialize.deserializer;

import com.galnovex.uap.sns.protocol.packet.Header;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * 消息反序列化接口。
 *
 */
public interface Deserializer {

	/**
	 * 反序列化接口。
	 *
	 */
	JumpPacket deserialize(String json);

    /**
     * 获得Op.
     *
     */
    public Header.OpCode getOpCode();
}
