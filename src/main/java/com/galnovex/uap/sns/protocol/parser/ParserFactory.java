/*
 * Hands out one cached decoder or encoder per implementation class, created on first request
 * through its no-argument constructor. The instances are kept in static concurrent maps, so
 * callers of getDefaultDecoder or getDefaultEncoder share the stored instance rather than building
 * new ones.
 */
package com.galnovex.uap.sns.protocol.parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParserFactory {


    private static Map<Class<? extends PacketDecoder>, PacketDecoder> decoders = new ConcurrentHashMap<Class<? extends PacketDecoder>, PacketDecoder>();

	private static Map<Class<? extends PacketEncoder>, PacketEncoder> encoders = new ConcurrentHashMap<Class<? extends PacketEncoder>, PacketEncoder>();

	@SuppressWarnings("unchecked")
    public static <T extends PacketDecoder> T getDecoder(Class<T> clazz) {
		PacketDecoder packetDecoder = decoders.get(clazz);
		if (packetDecoder == null) {
			try {
                // If the class cannot be instantiated, or its constructor throws, the cause is
                // wrapped in an IllegalArgumentException.
                packetDecoder = clazz.newInstance();
				decoders.put(clazz, packetDecoder);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			} 
		}
		// Returns the instance currently stored in the map for this class.
		return (T) decoders.get(clazz);
	}

	public static PacketDecoder getDefaultDecoder() {
		return getDecoder(DefaultPacketDecoder.class);
	}

	public static PacketEncoder getDefaultEncoder() {
		return getEncoder(DefaultPacketEncoder.class);
	}

	@SuppressWarnings("unchecked")
    public static <T extends PacketEncoder> T getEncoder(Class<T> clazz) {
		PacketEncoder packetEncoder = encoders.get(clazz);
		if (packetEncoder == null) {
			try {
                // Same lazy creation and error wrapping as getDecoder, using the encoder map.
                packetEncoder = clazz.newInstance();
				encoders.put(clazz, packetEncoder);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		return (T) encoders.get(clazz);
	}

}
