/*
 * Base for handlers that start and stop monitoring, lending subclasses the connection held by the
 * JUMPManager singleton.
 */
package com.galnovex.sns.im.core.manager;

import com.galnovex.sns.im.core.JUMPManager;

import org.jump.JUMPConnection;

/**
 * 封装连接
 */
public abstract class PacketHandler {

    /**
     * 开始监听
     */
    public abstract void monitor();
    
    /**
     * 取消监听
     */
    public abstract void cancelMonitor();

    public JUMPConnection getConnect(){
        JUMPConnection c = JUMPManager.getInstance().getConnection();
        // A null connection is treated as already released, so callers get an unchecked exception
        // here rather than a null to dereference later.
        if (c == null) {
            throw new RuntimeException("尝试使用一个已被回收的连接");
        }
        return c;
    }

}
