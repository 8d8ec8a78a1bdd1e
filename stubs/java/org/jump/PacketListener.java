// Stand-in for the YonYou JUMP connection library (org.jump): listener for incoming packets.
package org.jump;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public interface PacketListener {

	void processPacket(JumpPacket packet) throws JUMPException.NotConnectedException;
}
