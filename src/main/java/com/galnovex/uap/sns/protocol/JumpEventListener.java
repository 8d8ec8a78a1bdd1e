/*
 * Callbacks for a packet reader: every decoded packet with its byte count, typed error and
 * stream-end notices, caught exceptions, and reader shutdown.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.error.ErrorPacket;
import com.galnovex.uap.sns.protocol.packet.error.StreamErrorPacket;

public interface JumpEventListener {

	void errorPacketReceived(ErrorPacket packet);

	void exceptionCaught(Throwable e);

	void onStreamError(StreamErrorPacket packet);

	void packetReceived(JumpPacket packet, int bytes);

	void readerShutdown();

	void streamEndPacketReveived();
}
