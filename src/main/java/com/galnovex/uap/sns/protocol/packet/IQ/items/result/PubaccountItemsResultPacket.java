/*
 * Result that carries the user's public accounts as PubaccountItem entries.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.result;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.PubaccountItem;
import java.util.List;

/**
 * Public accounts of the user.
 */
public class PubaccountItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set, which differs from an empty result.
	 */
	private List<PubaccountItem> items;

	public List<PubaccountItem> getItems() {
		return items;
	}

	public void setItems(List<PubaccountItem> items) {
		this.items = items;
	}
}
