/*
 * Measures the network traffic of one request for the app's own UID, using the cumulative
 * TrafficStats counters. startTraffic resets the shared fields, then records a baseline of
 * received and sent bytes and a start time. endTraffic reads the counters again, logs the
 * differences and elapsed time with the packet's class and opcode, and clears the in-progress
 * flag. Both steps lock the singleton, and nothing is measured unless the IS_TRAFFIC_ON preference
 * was true when the instance was built.
 */
package com.galnovex.sns.im.analytics;

import android.net.TrafficStats;

import com.galnovex.sns.im.config.YYIMPreferenceConfig;
import com.galnovex.sns.im.log.YYIMLogger;
import com.galnovex.uap.sns.protocol.OpcodeMapper;
import com.galnovex.uap.sns.protocol.packet.JumpPacket;

/**
 * 流量管理器
 */
public class YYIMTrafficManage {

    /**
     * Read once from preferences in the constructor; nothing shown changes it afterward.
     */
    private boolean isTrafficOn;
    /// 记录当前请求流量的时间
    private long startTrafficTime;
    private long endTrafficTime;
    private long reBytes;
    private long baseReByte;
    private long resultReByte;
    private long seBytes;
    private long baseSeByte;
    private long resultSeByte;
    private int uid;


    /**
     * Set by startTraffic and cleared by endTraffic and reSet; volatile so the unlocked check in
     * isAllowedTraffic sees the latest value.
     */
    volatile boolean isCurTrafficStart = false;

    private static YYIMTrafficManage instance = new YYIMTrafficManage();

    public static synchronized YYIMTrafficManage getInstance() {

        return instance;
    }
    private YYIMTrafficManage() {

        isTrafficOn = YYIMPreferenceConfig.getInstance().getBoolean("IS_TRAFFIC_ON", false);
    }

    private void getProcessUid(){
        uid = android.os.Process.myUid();
    }

    private boolean isAllowedTraffic() {

        return isTrafficOn && isCurTrafficStart;
    }

    private void reSet() {
        reBytes = 0;
        seBytes = 0;
        baseReByte = 0;
        resultReByte = 0;
        baseSeByte = 0;
        resultSeByte = 0;
        startTrafficTime = 0;
        endTrafficTime = 0;
        isCurTrafficStart = false;
    }

    public void endTraffic(JumpPacket sentPacket) {

        if (!isAllowedTraffic()) {
            return;
        }

        synchronized (instance) {
            resultReByte = TrafficStats.getUidRxBytes(uid);
            resultSeByte = TrafficStats.getUidTxBytes(uid);
            endTrafficTime = System.currentTimeMillis();
            // Example: start 1000 and end 1250 give 250 ms; a received baseline of 5000 and a
            // reading of 5800 give 800 bytes received.
            long useTime = (endTrafficTime - startTrafficTime);
            reBytes = resultReByte - baseReByte;
            seBytes = resultSeByte - baseSeByte;
            YYIMLogger.v(YYIMTrafficManage.class.getName(), "[" + sentPacket.getClass().getSimpleName() + "]["
                + OpcodeMapper.getOpCodeByPacket(sentPacket) + "][" + seBytes + "] bytes send [" + resultSeByte + "]; [" + reBytes
                + "] bytes received in [" + useTime + "] ms" + " [" + resultReByte + "]");
            // Clearing the flag makes a second endTraffic without a new startTraffic log nothing.
            isCurTrafficStart = false;
        }
    }

    public void recoredPacketReceive(JumpPacket sentPacket,int length){

        if (!isAllowedTraffic()) {
            return;
        }
        // Logs the caller's length as the received bytes, with zero sent and zero time, next to
        // the current UID totals.
        YYIMLogger.v(YYIMTrafficManage.class.getName(), "[" + sentPacket.getClass().getSimpleName() + "]["
            + OpcodeMapper.getOpCodeByPacket(sentPacket) + "][0] bytes send ["
            + TrafficStats.getUidTxBytes(android.os.Process.myUid())
            + "]; [" + length
            + "] bytes received in [0] ms"
            + " [" + TrafficStats.getUidRxBytes(android.os.Process.myUid()) +"]");
    }
    public void startTraffic() {
        if (!isTrafficOn) {
            return;
        }

        synchronized (instance) {
            // 重置
            reSet();
            uid = android.os.Process.myUid();
            startTrafficTime = System.currentTimeMillis();
            baseReByte = TrafficStats.getUidRxBytes(uid);
            baseSeByte = TrafficStats.getUidTxBytes(uid);
            isCurTrafficStart = true;
        }
    }

}
