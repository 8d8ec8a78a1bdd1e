/*
 * A generic Deserializer bound to one packet class. It parses with whichever common deserializer
 * is currently configured and reports the op code mapped to that class.
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.deserializer;

import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.deserialize.DeserializerManager;

/**
 * {@link Deserializer} 默认实现类。
 *
 */
public class DeserializerAdapter implements Deserializer {

    private Class<? extends JumpPacket> clazz;

	public DeserializerAdapter(Class<? extends JumpPacket> clazz){
	    this.clazz = clazz;
	}

	@Override
	public JumpPacket deserialize(String json) {
		// The deserializer is looked up on every call, so replacing the default common
		// deserializer affects all adapters at once.
		return DeserializerManager.getInstance().getCommonDeserializerManager()
		        .getCommonDeserializer().deserialize(json, clazz);
	}

    @Override
    public OpCode getOpCode() {
        return OpcodeMapper.getOpCodeByPacket(clazz);
    }

}
