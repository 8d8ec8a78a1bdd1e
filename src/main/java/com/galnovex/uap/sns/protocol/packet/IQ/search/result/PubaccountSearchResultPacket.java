/*
 * Result that carries public accounts found by a search.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.search.result;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.PubaccountItem;
import java.util.List;

/**
 * Public accounts found.
 */
public class PubaccountSearchResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. An empty result and an unset one differ.
	 */
	private List<PubaccountItem> items;

	public List<PubaccountItem> getItems() {
		return items;
	}

	public void setItems(List<PubaccountItem> items) {
		this.items = items;
	}
}
