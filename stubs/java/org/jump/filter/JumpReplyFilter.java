// Stand-in for the YonYou JUMP connection library (org.jump.filter): accepts packets of one class.
package org.jump.filter;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public class JumpReplyFilter implements JumpFilter {

	private final Class<? extends JumpPacket> type;

	public JumpReplyFilter(Class<? extends JumpPacket> type) {
		this.type = type;
	}

	@Override
	public boolean accept(JumpPacket packet) {
		return type.isInstance(packet);
	}
}
