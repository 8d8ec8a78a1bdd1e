/*
 * Drops all local data for a group when a MUCOperateResultPacket arrives from it: the group row,
 * then its members, then its chat. The packet is read only for its sender.
 */
package com.galnovex.sns.im.core.manager.muc;

import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCOperateResultPacket;

import org.jump.PacketListener;

class ChatGroupRemoveListener implements PacketListener {

	final ChatGroupHandler handler;


	ChatGroupRemoveListener(ChatGroupHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void processPacket(JumpPacket jumpPacket) {

		if (jumpPacket instanceof MUCOperateResultPacket) {
			MUCOperateResultPacket detailInfoPacket = (MUCOperateResultPacket) jumpPacket;
			// The sender's bare id serves as the group id for all three deletions.
			String chatroomId = JUMPHelper.getBareId(detailInfoPacket.getFrom());
			YYIMChatDBUtil.deleteChatGroup(chatroomId, true);
			YYIMChatDBUtil.deleteMembersById(chatroomId, true);
			YYIMChatDBUtil.deleteChat(chatroomId);
		}

	}
}
