/*
 * Holds one process-wide CommonDeserializer for callers to fetch. A FastJSONDeserializer is
 * created lazily on first request unless another one was set beforehand.
 */
package com.galnovex.uap.sns.protocol.parser.deserialize.common;

/**
 * 默认流程的反序列化器管理器。
 */
public class CommonDeserializerManager {

    private static CommonDeserializerManager instance = new CommonDeserializerManager();

    private CommonDeserializer deserializer;

    public static CommonDeserializerManager getInstance(){
        return instance;
    }

    /**
     * 返回指定的反序列化器。如果没有被设置，使用 {@code FastJSONDeserializer}。
     *
     */
    public CommonDeserializer getCommonDeserializer(){
        // Setting null through setDefaultCommonDeserializer lands here again, so the next call
        // builds a fresh FastJSONDeserializer.
        if(deserializer == null){
            deserializer = new FastJSONDeserializer();
        }

        return deserializer;
    }


    /**
     * 设置默认使用的反序列化器。
     *
     */
    public void setDefaultCommonDeserializer(CommonDeserializer deserializer){
        this.deserializer = deserializer;
    }
}
