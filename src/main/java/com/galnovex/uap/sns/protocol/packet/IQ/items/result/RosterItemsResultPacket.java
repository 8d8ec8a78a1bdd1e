/*
 * Result that carries the user's roster in two separate lists: friend entries and one-way favorite
 * entries.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.items.result;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.RosterItem;
import java.util.List;

/**
 * Roster of the user.
 */
public class RosterItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Friend entries; null until set.
	 */
	private List<RosterItem> items;
	/**
	 * One-way entries kept apart from items. Either list may be null on its own.
	 */
	private List<FavoritedRosterItem> favoritedItems;

	public List<RosterItem> getItems() {
		return items;
	}

	public void setItems(List<RosterItem> items) {
		this.items = items;
	}

	public List<FavoritedRosterItem> getFavoritedItems() {
		return favoritedItems;
	}

	public void setFavoritedItems(List<FavoritedRosterItem> favoritedItems) {
		this.favoritedItems = favoritedItems;
	}
}
