/*
 * Runtime-retained annotation giving a packet class its supported version range, which
 * SupportVersionService reads through reflection.
 */
package com.galnovex.uap.sns.protocol.jump.version;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SupportVersion {
  /**
   * 定义报文的适用版本区间
   * [start,end)
   */
	float start() ;
  float end() ;
}
