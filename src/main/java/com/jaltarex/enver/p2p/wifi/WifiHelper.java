package com.jaltarex.enver.p2p.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {
    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 手机在 Wi-Fi 上的 IPv4 地址，如 192.168.1.5
     */
    public String getCurrentAddr() {
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
