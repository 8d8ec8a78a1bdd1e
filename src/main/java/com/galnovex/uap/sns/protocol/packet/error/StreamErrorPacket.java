package com.galnovex.uap.sns.protocol.packet.error;

/**
 * Error that ends the stream.
 */
public class StreamErrorPacket extends ErrorPacket {

	private static final long serialVersionUID = 1L;


}
