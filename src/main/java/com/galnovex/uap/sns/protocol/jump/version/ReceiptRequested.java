/*
 * Accessors for a flag that marks whether a packet expects a response.
 */
package com.galnovex.uap.sns.protocol.jump.version;

public interface ReceiptRequested {
  /**
   * 是否需要对该包的响应，该包是否是一次请求
   */
  public boolean isReceipts() ;

  /**
   * 是否需要对该包的响应，该包是否是一次请求
   */
  public void setReceipts(boolean receipts);

}
