/*
 * Asks for vcard version information keyed by a timestamp. Equality and hashing extend the
 * superclass's with ts.
 */
package com.galnovex.uap.sns.protocol.packet.vcard;

import com.galnovex.uap.sns.protocol.packet.IQ.BasicIQPacket;

public class VcardVersionRequestPacket extends BasicIQPacket {

	private static final long serialVersionUID = 8756935788280783672L;
	/**
	 * -1 is the value when setTs was never called.
	 */
	private long ts = -1;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		VcardVersionRequestPacket other = (VcardVersionRequestPacket) obj;
		if (ts != other.ts)
			return false;
		return true;
	}

	public long getTs() {
		return ts;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit ts into an int by XOR of its two halves. The default -1 has identical
		// halves, so it adds 0.
		result = prime * result + (int) (ts ^ (ts >>> 32));
		return result;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	@Override
	public String toString() {
		return "VcardVersionRequestPacket [ts=" + ts + "]";
	}

}
