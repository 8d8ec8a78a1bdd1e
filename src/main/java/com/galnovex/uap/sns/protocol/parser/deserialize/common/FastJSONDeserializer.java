/*
 * Turns a JSON string into the requested JumpPacket subtype using FastJSON.
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.common;

import com.galnovex.uap.sns.protocol.packet.JumpPacket;

import com.alibaba.fastjson.JSON;

/**
 * FastJSON默认反序列化器，用于将返回的Json字符串转换为JavaBean。
 *
 */
public class FastJSONDeserializer implements CommonDeserializer {

    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends JumpPacket> T deserialize(String json, Class<T> top) {
        try {
            return JSON.parseObject(json, top);
        } catch (Exception e) {
            // Any parse or binding failure surfaces as IllegalArgumentException, with the original
            // exception attached as its cause.
            throw new IllegalArgumentException(e);
        }
    }
}
