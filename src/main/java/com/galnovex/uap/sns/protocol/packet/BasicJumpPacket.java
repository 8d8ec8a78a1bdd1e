/*
 * Base packet that carries a message id plus sender and receiver strings, with value equality over
 * those three fields. The constructors can generate the id through IDMaker. Setters let every
 * field change after construction.
 */
package com.galnovex.uap.sns.protocol.packet;

import com.galnovex.uap.sns.protocol.util.IDMaker;

public abstract class BasicJumpPacket extends JumpPacket {
  private static final long serialVersionUID = 738307566233002160L;
  /**
   * 消息 Id
   */
  protected String id;

  /**
   * 报文发送请求的用户
   */
  protected String from;

  /**
   * 报文接收对象
   */
  protected String to;

  public BasicJumpPacket() {
    this(null, null, null, true);
  }

  public BasicJumpPacket(String from, String to) {
    this(null, from, to, true);
  }

  /**
   * The id is generated only when the given id is null and generatePacketId is true. The two
   * shorter constructors always pass null and true, so they always get a generated id. Passing a
   * null id with false leaves the id null until setId is called.
   */
  public BasicJumpPacket(String id, String from, String to, boolean generatePacketId) {
    super();
    this.id = id;
    if (this.id == null)
      if(generatePacketId){
        this.id = (id == null) ? IDMaker.makeId() : id;
      }
    this.from = from;
    this.to = to;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Because this compares exact runtime classes, packets of two different subclasses are never
    // equal, even when their id, from and to match.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final BasicJumpPacket other = (BasicJumpPacket) obj;
    if (from == null) {
      if (other.from != null) {
        return false;
      }
    } else if (!from.equals(other.from)) {
      return false;
    }
    if (id == null) {
      if (other.id != null) {
        return false;
      }
    } else if (!id.equals(other.id)) {
      return false;
    }
    if (to == null) {
      if (other.to != null) {
        return false;
      }
    } else if (!to.equals(other.to)) {
      return false;
    }
    return true;
  }

  /**
   * @return the from
   */
  public String getFrom() {
    return from;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @return the to
   */
  public String getTo() {
    return to;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same three fields as equals, with null counting as 0, so equal packets hash alike.
    // Setters can change these fields, so a packet's hash changes if it is mutated while stored in
    // a hash-based collection.
    result = prime * result + (from == null ? 0 : from.hashCode());
    result = prime * result + (id == null ? 0 : id.hashCode());
    result = prime * result + (to == null ? 0 : to.hashCode());
    return result;
  }

  /**
   * @param from the from to set
   */
  public void setFrom(String from) {
    this.from = from;
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * @param to the to to set
   */
  public void setTo(String to) {
    this.to = to;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("BasicJumpPacket [id=");
    builder.append(id);
    builder.append(", ");
    builder.append("from=");
    builder.append(from);
    builder.append(", to=");
    builder.append(to);
    builder.append("]");
    return builder.toString();
  }
}
