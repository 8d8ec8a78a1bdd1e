package com.galnovex.uap.sns.protocol.packet.muc.version;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.entity.MUCItem;
import java.util.List;

/**
 * Chat groups changed since the requested ts, and the ids of all chat groups of the user.
 */
public class MUCVersionItemsResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	private long ts;
	private List<MUCItem> roomItems;
	private List<String> roomNames;

	public long getTs() {
		return ts;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public List<MUCItem> getRoomItems() {
		return roomItems;
	}

	public void setRoomItems(List<MUCItem> roomItems) {
		this.roomItems = roomItems;
	}

	public List<String> getRoomNames() {
		return roomNames;
	}

	public void setRoomNames(List<String> roomNames) {
		this.roomNames = roomNames;
	}
}
