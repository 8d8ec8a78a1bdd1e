/*
 * Packet that carries a single one-way roster entry. The entry's own subscription value holds its
 * favorite, none or remove state.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.favoritedroster;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.FavoritedRosterItem;

/**
 * Change of the one-way roster.
 */
public class FavoritedRosterPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set, since no constructor takes it.
	 */
	private FavoritedRosterItem favoritedRosterItem;

	public FavoritedRosterItem getFavoritedRosterItem() {
		return favoritedRosterItem;
	}

	public void setFavoritedRosterItem(FavoritedRosterItem favoritedRosterItem) {
		this.favoritedRosterItem = favoritedRosterItem;
	}
}
