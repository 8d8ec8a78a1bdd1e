/*
 * Packet that carries the cards of the roster as a list of VCardEntity.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.vcard;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import java.util.List;

/**
 * Cards of the roster.
 */
public class RosterVCardsPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until it is set.
	 */
	private List<VCardEntity> vcards;

	public List<VCardEntity> getVcards() {
		return vcards;
	}

	public void setVcards(List<VCardEntity> vcards) {
		this.vcards = vcards;
	}
}
