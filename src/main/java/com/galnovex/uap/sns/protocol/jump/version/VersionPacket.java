/*
 * A packet that carries a numeric version along with the receipt-request flag.
 */
package com.galnovex.uap.sns.protocol.jump.version;

public interface VersionPacket extends ReceiptRequested {  
  public long getPacketVersion();
  public void setPacketVersion(long version);
}
