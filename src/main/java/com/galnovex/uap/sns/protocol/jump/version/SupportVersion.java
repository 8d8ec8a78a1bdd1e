package com.galnovex.uap.sns.protocol.jump.version;

public @interface SupportVersion {
  /**
   * 定义报文的适用版本区间
   * [start,end)
   */
	float start() ;
  float end() ;
}
