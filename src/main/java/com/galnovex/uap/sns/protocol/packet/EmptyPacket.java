package com.galnovex.uap.sns.protocol.packet;

// 对于引擎而言，这些报文只是起到signal作用,没有处理价值
public interface EmptyPacket {

}
