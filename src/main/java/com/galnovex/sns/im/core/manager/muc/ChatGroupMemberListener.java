/*
 * Routes each MUCDetailInfoResultPacket to the ChatGroupHandler method that matches its type:
 * create, invite, exit, modify, join or kickmember. Any other type, and any other packet class, is
 * ignored without effect.
 */
package com.galnovex.sns.im.core.manager.muc;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;

import org.jump.PacketListener;

class ChatGroupMemberListener implements PacketListener {

	final ChatGroupHandler handler;


	ChatGroupMemberListener(ChatGroupHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void processPacket(JumpPacket jumpPacket) {
		// The instanceof check guards the cast if a packet of another class ever arrives.
		if (jumpPacket instanceof MUCDetailInfoResultPacket) {
			MUCDetailInfoResultPacket detailInfoPacket = (MUCDetailInfoResultPacket) jumpPacket;
			switch (detailInfoPacket.getType()) {
			case create:
				handler.processCreateResultPacket(detailInfoPacket);
				break;
			case invite:
				handler.processInviteResultPacket(detailInfoPacket);
				break;
			case exit:
				handler.processExitResultPacket(detailInfoPacket);
				break;
			case modify:
				handler.processModifyResultPacket(detailInfoPacket);
				break;
			case join:
				handler.processJoinResultPacket(detailInfoPacket);
				break;
			case kickmember:
				handler.processKickMemberResultPacket(detailInfoPacket);
				break;
			}
		}
	}
}
