/*
 * Answers a vcard version request with a status code, the VCardEntity and a list of enabled field
 * names. equals and hashCode extend the superclass's with all three fields.
 */
package com.galnovex.uap.sns.protocol.packet.vcard;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;
import com.galnovex.uap.sns.protocol.packet.IQ.vcard.VCardEntity;

import java.util.List;

public class VcardVersionResultPacket extends BasicIQPacket {

	private static final long serialVersionUID = -6731682256591861628L;
	/**
	 * A fresh result reports 200 until setCode changes it.
	 */
	private int code = 200;
	private VCardEntity vcard;
	private List<String> enableFields;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		VcardVersionResultPacket other = (VcardVersionResultPacket) obj;
		if (code != other.code)
			return false;
		// Null-safe check: two null lists count as equal, while a null list and a non-null list do
		// not. vcard is compared the same way below.
		if (enableFields == null) {
			if (other.enableFields != null)
				return false;
		} else if (!enableFields.equals(other.enableFields))
			return false;
		if (vcard == null) {
			if (other.vcard != null)
				return false;
		} else if (!vcard.equals(other.vcard))
			return false;
		return true;
	}

	public int getCode() {
		return code;
	}

	public List<String> getEnableFields() {
		return enableFields;
	}

	public VCardEntity getVcard() {
		return vcard;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + code;
		// A null field contributes 0, which matches equals treating two nulls as equal, so equal
		// packets hash alike. With code 200 and both fields null, the result is 31 × (31 × (31 ×
		// super + 200)).
		result = prime * result + ((enableFields == null) ? 0 : enableFields.hashCode());
		result = prime * result + ((vcard == null) ? 0 : vcard.hashCode());
		return result;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setEnableFields(List<String> enableFields) {
		this.enableFields = enableFields;
	}

	public void setVcard(VCardEntity vcard) {
		this.vcard = vcard;
	}

	@Override
	public String toString() {
		// Lists only this class's fields; superclass state does not appear.
		return "VcardVersionResultPacket [code=" + code + ", vcard=" + vcard + ", enableFields=" + enableFields + "]";
	}

}
