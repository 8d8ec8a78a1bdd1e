/*
 * Fallback serializer that writes a packet as FastJSON text in UTF-8. When a real compression
 * strategy is given, it passes the text through its CompressManager instead.
 */
package com.galnovex.uap.sns.protocol.parser.serialize;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;
import com.galnovex.uap.sns.protocol.parser.CompressStrategy;
import com.galnovex.uap.sns.protocol.parser.compress.CompressManager;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

/**
 * 默认序列化器，用于将平台中的POJO对象序列化为Json字符串。
 *
 */
public class DefaultSerializer implements Serializer {

    private CompressManager compressManager = new CompressManager();

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] serialize(JumpPacket packet) {
        return JSON.toJSONString(packet).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public byte[] serialize(JumpPacket packet, CompressStrategy cs) {
        // Both null and CompressStrategy.none take the plain path, which gives the same bytes as
        // the one-argument overload.
        if(cs != null && !cs.equals(CompressStrategy.none)){
            return compressManager.compress(cs, JSON.toJSONString(packet));
        }
        return JSON.toJSONString(packet).getBytes(Charset.forName("UTF-8"));
    }
}
