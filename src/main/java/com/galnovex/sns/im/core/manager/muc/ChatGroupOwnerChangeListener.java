/*
 * Forwards MUCRoleConversionResultPacket packets to the handler's member update and ignores every
 * other packet.
 */
package com.galnovex.sns.im.core.manager.muc;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCRoleConversionResultPacket;

import org.jump.PacketListener;

class ChatGroupOwnerChangeListener implements PacketListener {

	final ChatGroupHandler handler;


	ChatGroupOwnerChangeListener(ChatGroupHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void processPacket(JumpPacket jumpPacket) {

		// The check guards the cast before delegating.
		if (jumpPacket instanceof MUCRoleConversionResultPacket) {
			handler.processMucRoleConversionPacket((MUCRoleConversionResultPacket) jumpPacket);
		}

	}
}
