/*
 * Packet for an incremental roster change: entries to add and jids to remove. Both lists start
 * empty, so addItem and addRemove work on a new packet right away, and the setters swap in other
 * lists.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.sync;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.sync.RosterSyncItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Roster entries added or removed by the customer side.
 */
public class RosterIncrementalSyncPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised to empty lists so that the add methods need no null check on a new packet.
	 */
	private List<RosterSyncItem> items = new ArrayList<RosterSyncItem>();
	private List<String> removes = new ArrayList<String>();

	public List<RosterSyncItem> getItems() {
		return items;
	}

	/**
	 * Replaces the list. Later addItem calls append to the list passed here, and passing null
	 * makes them throw NullPointerException.
	 */
	public void setItems(List<RosterSyncItem> items) {
		this.items = items;
	}

	public List<String> getRemoves() {
		return removes;
	}

	public void setRemoves(List<String> removes) {
		this.removes = removes;
	}

	public void addItem(RosterSyncItem item) {
		items.add(item);
	}

	/**
	 * Appends a bare jid to removes, with no check for duplicates or null.
	 */
	public void addRemove(String jid) {
		removes.add(jid);
	}
}
