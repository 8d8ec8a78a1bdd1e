/*
 * Serializable root type that the packet classes here extend; it declares no state.
 */
package com.galnovex.uap.sns.protocol.packet;

import java.io.Serializable;

public abstract class JumpPacket implements Serializable {
  private static final long serialVersionUID = -9023734423052937985L;

  public JumpPacket() {
    super();
  }

}
