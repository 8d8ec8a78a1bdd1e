// Stand-in for the YonYou JUMP connection library (org.jump.filter): packet filter.
package org.jump.filter;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

public interface JumpFilter {

	boolean accept(JumpPacket packet);
}
