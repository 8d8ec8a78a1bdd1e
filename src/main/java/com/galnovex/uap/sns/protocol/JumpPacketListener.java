/*
 * Filtered packet callback: packetReceived runs only when accept returns true.
 */
package com.galnovex.uap.sns.protocol;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public interface JumpPacketListener {

	boolean accept(JumpPacket packet);

	void packetReceived(JumpPacket packet);

}
