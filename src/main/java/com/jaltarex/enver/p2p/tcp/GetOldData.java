package com.jaltarex.enver.p2p.tcp;

/**
 * 读取设备历史数据的连接
 */
public class GetOldData extends TCPConnectV2 {
    /**
     * Closes without calling onError, and the queued frames stay for the next run.
     */
    public void disConnect() {
        disConnectReceiver();
    }
}
