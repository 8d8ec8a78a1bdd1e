package com.galnovex.uap.sns.protocol.packet;

/**
 * Implemented by packets that carry a long ts value.
 */
public interface Reliable {

  /**
   * @return the ts
   */
  public long getTs();

  /**
   * @param ts the ts to set
   */
  public void setTs(long ts);

}
