/*
 * Result that carries the user's chat groups as a list of MUCItem.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.result;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import java.util.List;

/**
 * Chat groups of the user.
 */
public class MUCItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set, not an empty list.
	 */
	private List<MUCItem> items;

	public List<MUCItem> getItems() {
		return items;
	}

	public void setItems(List<MUCItem> items) {
		this.items = items;
	}
}
