/*
 * Card packet whose type chooses among get, set and roster. It carries one card and a list of
 * field names to enable, and VCardFields names twelve of the card's thirteen fields.
 */
package com.galnovex.uap.sns.protocol.packet.IQ.vcard;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import java.util.List;

/**
 * Reads (get), changes (set) a user card or loads the cards of the roster (roster).
 */
public class VCardPacket extends BasicIQPacket {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for the no-argument constructor. The other constructor sets only this field.
	 */
	private VCardEntity vcard;
	private Type type;
	/**
	 * Plain strings, not checked here against VCardFields; null until set.
	 */
	private List<String> enableFields;

	public VCardPacket() {
	}

	public VCardPacket(VCardEntity vcard) {
		this.vcard = vcard;
	}

	public VCardEntity getVcard() {
		return vcard;
	}

	public void setVcard(VCardEntity vcard) {
		this.vcard = vcard;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public List<String> getEnableFields() {
		return enableFields;
	}

	public void setEnableFields(List<String> enableFields) {
		this.enableFields = enableFields;
	}

	/**
	 * Null unless set, because neither constructor assigns a type.
	 */
	public enum Type {
		get, set, roster
	}

	/**
	 * Covers each VCardEntity field except orgId.
	 */
	public enum VCardFields {
		nickname, username, email, mobile, telephone, gender, location, number, organization, photo, position, remarks
	}
}
