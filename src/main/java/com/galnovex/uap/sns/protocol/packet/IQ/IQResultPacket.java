/*
 * Result packet that carries nothing beyond what the IQ base holds.
 */
package com.galnovex.uap.sns.protocol.packet.IQ;

/**
 * Generic IQ result.
 */
public class IQResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
