package com.galnovex.uap.sns.protocol.packet.IQ.auth;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

/**
 * Non-SASL authentication request (mapped op-code only).
 */
public class NonSASLAuthPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;


}
