package com.jaltarex.enver.p2p.tcp;

/**
 * 发给设备的一帧
 */
public interface DataPacket {
    /**
     * TCPConnectV2 calls this once per packet when a connection starts and keeps the result.
     */
    byte[] instructions();
}
