/*
 * Keeps the local group, member and chat-message tables in step with group result packets that
 * arrive on the connection. monitor registers three listeners, each filtered to one packet class,
 * and cancelMonitor removes them; the listeners call back into the package-private process methods
 * here. Most process methods upsert the group from the packet, upsert every listed member, call
 * notifyMember once after the batch, and store a system message with content type 1001 and an
 * event code: 100 for join, 101 for exit, 102 for create and invite, 103 for kick and 104 for
 * modify. The role conversion path only updates members.
 */
package com.galnovex.sns.im.core.manager.muc;

import android.text.TextUtils;

import com.galnovex.sns.im.core.YYIMChatDBUtil;
import com.galnovex.sns.im.core.YYIMDBNotifier;
import com.galnovex.sns.im.core.manager.PacketHandler;
import com.galnovex.sns.im.entity.YYChatGroup;
import com.galnovex.sns.im.entity.YYChatGroupMember;
import com.galnovex.sns.im.entity.YYMessage;
import com.galnovex.sns.im.entity.YYMessageContent;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.sns.im.util.JUMPHelper;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import com.galnovex.uap.sns.protocol.packet.muc.MUCDetailInfoResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCOperateResultPacket;
import com.galnovex.uap.sns.protocol.packet.muc.MUCRoleConversionResultPacket;

import java.util.List;

import org.jump.JUMPConnection;
import org.jump.filter.JumpReplyFilter;

public class ChatGroupHandler extends PacketHandler {

	/**
	 * Each listener is created once per handler and reused, so the same instance can be removed
	 * and added again across monitor and cancelMonitor calls.
	 */
	private final ChatGroupMemberListener chatGroupMemberListener = new ChatGroupMemberListener(
			this);

	private final ChatGroupRemoveListener chatGroupRemoveListener = new ChatGroupRemoveListener(
			this);

	private final ChatGroupOwnerChangeListener chatGroupOwnerChangeListener = new ChatGroupOwnerChangeListener(
			this);

	/**
	 * Each add method removes any earlier registration of its listener before adding it again with
	 * a filter.
	 */
	private void addChatGroupChangeOwner(JUMPConnection connection) {
		if (chatGroupOwnerChangeListener != null)
			connection.removePacketListener(chatGroupOwnerChangeListener);

		// The filter passes only MUCRoleConversionResultPacket replies to the owner-change
		// listener.
		JumpReplyFilter filter = new JumpReplyFilter(
				MUCRoleConversionResultPacket.class);
		connection.addPacketListener(chatGroupOwnerChangeListener, filter);
	}

	/**
	 * The member listener receives MUCDetailInfoResultPacket, which carries the create, invite,
	 * exit, modify, join and kick results.
	 */
	private void addChatGroupMemberListener(JUMPConnection connection) {
		if (chatGroupMemberListener != null)
			connection.removePacketListener(chatGroupMemberListener);

		JumpReplyFilter filter = new JumpReplyFilter(
				MUCDetailInfoResultPacket.class);
		connection.addPacketListener(chatGroupMemberListener, filter);
	}

	/**
	 * The remove listener receives MUCOperateResultPacket, on which the group, its members and its
	 * chat are deleted.
	 */
	private void addChatGroupRemoveListener(JUMPConnection connection) {

		if (chatGroupRemoveListener != null)
			connection.removePacketListener(chatGroupRemoveListener);

		// mucOperateResultPacket
		JumpReplyFilter filter = new JumpReplyFilter(
				MUCOperateResultPacket.class);
		connection.addPacketListener(chatGroupRemoveListener, filter);
	}

	/**
	 * Every member is upserted with notification off, then notifyMember runs once; the system
	 * message lists only members other than the operator. Example: members a, b and c with
	 * operator a give invitedList "b,c"; if the operator is the only member, invitedList stays
	 * empty and no message is written. The group row is always upserted, but members, message and
	 * notification all need a non-empty member list.
	 */
	final void processCreateResultPacket(MUCDetailInfoResultPacket detailInfoPacket) {

		YYChatGroup group = new YYChatGroup(detailInfoPacket);
		YYIMChatDBUtil.insertorUpdateChatGroup(group, true);

		YYIMLogger.d("asd", "membersize : " + (detailInfoPacket.getMembers() == null ? 0 : detailInfoPacket.getMembers().size()) + ", chatgroupId :" + detailInfoPacket.getFrom());
		if (detailInfoPacket.getMembers() != null
				&& detailInfoPacket.getMembers().size() > 0) {

			// Both the operator and each member go through getBareId, so they are compared in the
			// same form.
			String operator = JUMPHelper.getBareId(detailInfoPacket.getOperator());

			String invitedList = "";

			for (MucMemberItem temp : detailInfoPacket.getMembers()) {

				YYIMChatDBUtil.insertOrUpdateMember(new YYChatGroupMember(temp,
						JUMPHelper.getBareId(detailInfoPacket.getFrom())), false);

				String attended = JUMPHelper.getBareId(temp.getJid());
				if (!operator.equals(attended)) {
                    if(TextUtils.isEmpty(invitedList)){
                        invitedList += attended;
                    }
                    else{
                        invitedList += "," + attended;
                    }
				}
			}
            if(!TextUtils.isEmpty(invitedList)) {
                YYMessage message = new YYMessage();
                YYMessageContent chatContent = new YYMessageContent("", 1001);
                // The packet's creation date serves as both the content dateline and the message
                // time.
                chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
                chatContent.setOppId(operator);
                chatContent.setOperHand(invitedList);
                message.initChatGroupMemberAddedMessage(
                        YYMessageContent.parseContent(chatContent),
                        JUMPHelper.getBareId(detailInfoPacket.getFrom()), operator, 102, detailInfoPacket
                                .getCreationdate().getTime());
                YYIMChatDBUtil.addMessageToDB(message);
            }

			YYIMDBNotifier.getInstance().notifyMember();
		}
	}

	/**
	 * Upserts the listed members first and then deletes the operator, so the operator is removed
	 * even if the packet still lists them. The code 101 message is written even when the packet
	 * has no members, and it carries no operHand list.
	 */
	final void processExitResultPacket(final MUCDetailInfoResultPacket detailInfoPacket) {
		
			YYChatGroup group = new YYChatGroup(detailInfoPacket);
			YYIMChatDBUtil.insertorUpdateChatGroup(group, true);
			
			if (detailInfoPacket.getMembers() != null
					&& detailInfoPacket.getMembers().size() > 0) {
				for (MucMemberItem temp : detailInfoPacket.getMembers()) {
					YYIMChatDBUtil.insertOrUpdateMember(new YYChatGroupMember(
							temp, JUMPHelper.getBareId(detailInfoPacket.getFrom())), false);
				}
				YYIMDBNotifier.getInstance().notifyMember();
			}

			String operator = JUMPHelper.getBareId(detailInfoPacket.getOperator());

			String chatGroupId = JUMPHelper.getBareId(detailInfoPacket.getFrom());
			YYIMChatDBUtil.deleteMember(operator, chatGroupId, true);
			
			YYMessage message = new YYMessage();
			YYMessageContent chatContent = new YYMessageContent("", 1001);
			chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
			chatContent.setOppId(JUMPHelper.getBareId(detailInfoPacket.getOperator()));
			message.initChatGroupMemberAddedMessage(
					YYMessageContent.parseContent(chatContent),
					chatGroupId, operator, 101,
					detailInfoPacket.getCreationdate().getTime());
			YYIMChatDBUtil.addMessageToDB(message);
	}

	/**
	 * Member updates depend on the member list, while the code 102 message depends only on
	 * operhand, so an invite with no member list still records who was invited. Example: operhand
	 * ids x and y give invited "x,y" after getBareId.
	 */
	final void processInviteResultPacket(final MUCDetailInfoResultPacket detailInfoPacket) {
			YYChatGroup group = new YYChatGroup(detailInfoPacket);
			YYIMChatDBUtil.insertorUpdateChatGroup(group, true);
			if (detailInfoPacket.getMembers() != null
					&& detailInfoPacket.getMembers().size() > 0) {
				for (MucMemberItem temp : detailInfoPacket.getMembers()) {
					YYIMChatDBUtil.insertOrUpdateMember(new YYChatGroupMember(
							temp, JUMPHelper.getBareId(detailInfoPacket.getFrom())), false);
				}
				YYIMDBNotifier.getInstance().notifyMember();
			}

			if (detailInfoPacket.getOperhand() != null
					&& detailInfoPacket.getOperhand().size() > 0) {
				
				String invited = "";
				for(String id : detailInfoPacket.getOperhand()){
					if (TextUtils.isEmpty(invited)) {
						invited += JUMPHelper.getBareId(id);
					} else {
						invited += "," + JUMPHelper.getBareId(id);
					}
				}
				
				YYMessage message = new YYMessage();
				YYMessageContent chatContent = new YYMessageContent("", 1001);
				String senderId = JUMPHelper.getBareId(detailInfoPacket.getOperator());
				chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
				chatContent.setOppId(senderId);
				chatContent.setOperHand(invited);

				message.initChatGroupMemberAddedMessage(
						YYMessageContent.parseContent(chatContent),
						JUMPHelper.getBareId(detailInfoPacket.getFrom()),
						senderId, 102, detailInfoPacket
								.getCreationdate().getTime());
				YYIMChatDBUtil.addMessageToDB(message);
			}
	}

	/**
	 * The code 100 message is written only inside the member check, so a join packet without
	 * members stores no message.
	 */
	final void processJoinResultPacket(final MUCDetailInfoResultPacket detailInfoPacket) {

			YYChatGroup group = new YYChatGroup(detailInfoPacket);
			YYIMChatDBUtil.insertorUpdateChatGroup(group, true);
			if (detailInfoPacket.getMembers() != null
					&& detailInfoPacket.getMembers().size() > 0) {
				for (MucMemberItem temp : detailInfoPacket.getMembers()) {
					YYIMChatDBUtil.insertOrUpdateMember(new YYChatGroupMember(
							temp, JUMPHelper.getBareId(detailInfoPacket.getFrom())), false);
				}
				YYIMDBNotifier.getInstance().notifyMember();
				
				YYMessage message = new YYMessage();
				YYMessageContent chatContent = new YYMessageContent("", 1001);
				chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
				chatContent.setOppId(JUMPHelper.getBareId(detailInfoPacket.getOperator()));
				message.initChatGroupMemberAddedMessage(
						YYMessageContent.parseContent(chatContent),
						JUMPHelper.getBareId(detailInfoPacket.getFrom()),
						JUMPHelper.getBareId(detailInfoPacket.getOperator()), 100,
						detailInfoPacket.getCreationdate().getTime());
				YYIMChatDBUtil.addMessageToDB(message);
			}

	}

	/**
	 * Each operhand id is deleted exactly as given, while the message lists bare ids; members are
	 * not upserted and notifyMember is not called here. Example: operhand x and y give kicked
	 * "x,y" and a code 103 message from the operator.
	 */
	final void processKickMemberResultPacket(final MUCDetailInfoResultPacket detailInfoPacket) {

			YYChatGroup group = new YYChatGroup(detailInfoPacket);
			YYIMChatDBUtil.insertorUpdateChatGroup(group, true);
			
			String chatGroupId = JUMPHelper.getBareId(detailInfoPacket.getFrom());
			if (detailInfoPacket.getOperhand() != null
					&& detailInfoPacket.getOperhand().size() > 0) {
				
				String kicked = "";
				for(String id : detailInfoPacket.getOperhand()){
					YYIMChatDBUtil.deleteMember(id, chatGroupId, true);
					if (TextUtils.isEmpty(kicked)) {
						kicked += JUMPHelper.getBareId(id);
					} else {
						kicked += "," + JUMPHelper.getBareId(id);
					}
				}
				if(!TextUtils.isEmpty(kicked)){
				YYMessage message = new YYMessage();
				YYMessageContent chatContent = new YYMessageContent("", 1001);
				String senderId = JUMPHelper.getBareId(detailInfoPacket.getOperator());
				chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
				chatContent.setOppId(senderId);
				chatContent.setOperHand(kicked);
				message.initChatGroupMemberAddedMessage(
						YYMessageContent.parseContent(chatContent),
						chatGroupId, senderId, 103,
						detailInfoPacket.getCreationdate().getTime());
				YYIMChatDBUtil.addMessageToDB(message);
				}
			}
	}

	/**
	 * Leaves members untouched; the message carries the packet's natural-language name as
	 * oppContent, with code 104 and no operHand.
	 */
	final void processModifyResultPacket(final MUCDetailInfoResultPacket detailInfoPacket) {

			YYChatGroup group = new YYChatGroup(detailInfoPacket);
			YYIMChatDBUtil.insertorUpdateChatGroup(group, true);

			String chatGroupId = JUMPHelper.getBareId(detailInfoPacket.getFrom());
			String modifier = JUMPHelper.getBareId(detailInfoPacket.getOperator());
			
			YYMessage message = new YYMessage();
			YYMessageContent chatContent = new YYMessageContent("", 1001);
			chatContent.setDateline(detailInfoPacket.getCreationdate().getTime());
			chatContent.setOppId(JUMPHelper.getBareId(detailInfoPacket.getOperator()));
			chatContent.setOppContent(detailInfoPacket.getNaturalLanguageName());
			message.initChatGroupMemberAddedMessage(
					YYMessageContent.parseContent(chatContent),
					chatGroupId, modifier, 104,
					detailInfoPacket.getCreationdate().getTime());
			YYIMChatDBUtil.addMessageToDB(message);
	}
	
	/**
	 * Only upserts members under the sender's bare id; the group row and chat messages are not
	 * touched, and an empty or null list skips the notification.
	 */
	final void processMucRoleConversionPacket(final MUCRoleConversionResultPacket mucRoleConversionResultPacket){
		List<MucMemberItem> members = mucRoleConversionResultPacket.getMemberItems();
		if (members != null
				&& members.size() > 0) {
			for (MucMemberItem temp : members) {
				YYIMChatDBUtil.insertOrUpdateMember(new YYChatGroupMember(
						temp, JUMPHelper.getBareId(mucRoleConversionResultPacket.getFrom())), false);
			}
			YYIMDBNotifier.getInstance().notifyMember();
		}
	}

	/**
	 * Removes all three listeners from getConnect, so it undoes monitor only when both run against
	 * the same connection.
	 */
	@Override
	public void cancelMonitor() {
		this.getConnect().removePacketListener(chatGroupMemberListener);
		this.getConnect().removePacketListener(chatGroupRemoveListener);
		this.getConnect().removePacketListener(chatGroupOwnerChangeListener);
	}

	/**
	 * Registers the member, remove and owner-change listeners on getConnect in that order.
	 */
	@Override
	public void monitor() {
		addChatGroupMemberListener(this.getConnect());
		addChatGroupRemoveListener(this.getConnect());
		addChatGroupChangeOwner(this.getConnect());
	}

}
