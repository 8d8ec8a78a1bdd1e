package com.galnovex.uap.sns.protocol.parser.deserialize;

import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.Header.OpCode;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.deserialize.common.CommonDeserializerManager;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.Deserializer;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.DeserializerAdapter;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.MessgeNofityDeserializer;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.PingDeserializer;
import com.galnovex.uap.sns.protocol.parser.deserialize.deserializer.StreamEndDeserializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deserializer registry by op-code (mirror of serialize/SerializerManager): body-less packets have their own
 * deserializers, every other packet class of {@link OpcodeMapper} is read by a {@link DeserializerAdapter}.
 */
public class DeserializerManager {

	private static final DeserializerManager instance = new DeserializerManager();

	private final Map<OpCode, Deserializer> deserializers = new ConcurrentHashMap<OpCode, Deserializer>();

	private DeserializerManager() {
		for (Deserializer d : new Deserializer[] { new PingDeserializer(), new StreamEndDeserializer(), new MessgeNofityDeserializer() }) {
			deserializers.put(d.getOpCode(), d);
		}
	}

	public static DeserializerManager getInstance() {
		return instance;
	}

	/** @return the deserializer for the op-code, null for an op-code without packet class */
	public Deserializer getDeserializer(OpCode opCode) {
		Deserializer deserializer = deserializers.get(opCode);
		if (deserializer == null) {
			Class<? extends JumpPacket> clazz = OpcodeMapper.getPacketByOpCode(opCode);
			if (clazz != null) {
				deserializer = new DeserializerAdapter(clazz);
				deserializers.put(opCode, deserializer);
			}
		}
		return deserializer;
	}

	public CommonDeserializerManager getCommonDeserializerManager() {
		return CommonDeserializerManager.getInstance();
	}
}
