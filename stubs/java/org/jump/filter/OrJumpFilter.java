// Stand-in for the YonYou JUMP connection library (org.jump.filter): accepts what either filter accepts.
package org.jump.filter;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public class OrJumpFilter implements JumpFilter {

	private final JumpFilter first, second;

	public OrJumpFilter(JumpFilter first, JumpFilter second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean accept(JumpPacket packet) {
		return first.accept(packet) || second.accept(packet);
	}
}
