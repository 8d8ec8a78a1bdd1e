/*
 * Reports an owner change of a chat group and carries the group's member items.
 */
package com.galnovex.uap.sns.protocol.packet.muc;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import java.util.List;

/**
 * Owner change of a chat group.
 */
public class MUCRoleConversionResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as set by the caller and returned without copying; it is null until set.
	 */
	private List<MucMemberItem> memberItems;

	public List<MucMemberItem> getMemberItems() {
		return memberItems;
	}

	public void setMemberItems(List<MucMemberItem> memberItems) {
		this.memberItems = memberItems;
	}
}
