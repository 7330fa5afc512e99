package com.jaltarex.enver.p2p.wifi;

import java.util.Objects;

/**
 * 局域网内搜到的设备
 */
public class WifiKitBean {
    private final String sn;
    private final String ipAddr;
    /** 0 有线，1 Wi-Fi */
    private final int type;

    public WifiKitBean(String sn, String ipAddr, int type) {
        this.sn = sn;
        this.ipAddr = ipAddr;
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public int getType() {
        return type;
    }

    /**
     * Equal only when serial, address and type all match; sn and ipAddr must be non-null or this
     * throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WifiKitBean)) return false;
        WifiKitBean that = (WifiKitBean) o;
        return type == that.type && sn.equals(that.sn) && ipAddr.equals(that.ipAddr);
    }

    /**
     * Hashes the same three fields as equals, so beans behave as HashSet or HashMap keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sn, ipAddr, type);
    }
}
