package com.galnovex.uap.sns.protocol.packet.version;

/**
 * 标记接口：2.1 版本的新一代数据包。
 */
public interface NewGenerationPacket2_1 {
}
