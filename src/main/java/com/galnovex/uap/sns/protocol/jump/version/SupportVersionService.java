/*
 * Decides whether a packet type is supported at a given version, using the SupportVersion range
 * declared on the packet's class or, when absent, the range on this service, and caches each
 * class's range.
 */
package com.galnovex.uap.sns.protocol.jump.version;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * 应根据包类型，提取出支持的版本区间
 *
 */
@SupportVersion(start = 0, end = Float.MAX_VALUE)
public class SupportVersionService {
	/**
	 * Fallback range from this class's own annotation: 0 up to Float.MAX_VALUE.
	 */
	private static final SupportVersion defaultAnnotation=SupportVersionService.class.getAnnotation(SupportVersion.class);
	
  private Map<Class<? extends JumpPacket>,SupportVersion> packetSupportVersion=new HashMap<>();
  
  public boolean support(JumpPacket packet,float currVersion){
  	SupportVersion support=supportFromPacket(packet);
  	// Start is inclusive, end exclusive; with start 1.0 and end 2.0, version 1.0 passes but 2.0
  	// fails.
  	return (support.start()<=currVersion) && support.end()>currVersion; 
  }
  
  public SupportVersion supportFromPacket(JumpPacket packet){
  	return supportFromPacket(packet.getClass());
  }
  
  public SupportVersion supportFromPacket(Class<? extends JumpPacket> packet){
  	SupportVersion version=packetSupportVersion.get(packet);
  	if(version==null){
    	 version=packet.getAnnotation(SupportVersion.class);
      if(version==null){
      	version=defaultAnnotation;
      }
      // The fallback is cached too, so later lookups skip reflection.
      packetSupportVersion.put(packet, version);
  	}
  	
  	return version;
  }
}
