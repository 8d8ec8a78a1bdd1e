/*
 * Result that carries a chat group's members as MucMemberItem entries.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.result;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MucMemberItem;
import java.util.List;

/**
 * Members of a chat group.
 */
public class MUCMemberItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set. There is no default empty list.
	 */
	private List<MucMemberItem> items;

	public List<MucMemberItem> getItems() {
		return items;
	}

	public void setItems(List<MucMemberItem> items) {
		this.items = items;
	}
}
