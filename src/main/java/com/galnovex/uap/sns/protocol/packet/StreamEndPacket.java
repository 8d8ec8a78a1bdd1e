/*
 * A single shared stream-end signal packet. Its private constructor makes instance() the only way
 * code outside this class can obtain it.
 */
package com.galnovex.uap.sns.protocol.packet;

// 对于引擎而言，这些报文只是起到signal作用,没有处理价值
public class StreamEndPacket extends JumpPacket implements EmptyPacket{
	
	private static final long serialVersionUID = 4418428581740791878L;

	private static StreamEndPacket instance=new StreamEndPacket();
	
	private StreamEndPacket(){	
	}
	
	public static StreamEndPacket instance(){
		return instance;
	}
}
