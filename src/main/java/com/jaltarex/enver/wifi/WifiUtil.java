package com.jaltarex.enver.wifi;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.jaltarex.enver.p2p.wifi.WifiHelper;

public class WifiUtil {
    private final Context context;

    public WifiUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or no network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public String getLocalIpAddress() {
        return new WifiHelper(context).getCurrentAddr();
    }

    /**
     * 定位是否打开，读取 SSID 需要定位
     */
    public boolean checkGPSIsOpen() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location is enough.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 当前 Wi-Fi 的 SSID，去掉引号；未知时为空
     */
    public String getWifiSsid() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = manager.getConnectionInfo().getSSID();
        // Android wraps UTF-8 SSIDs in quotes. A lone quote character of length 1 is left as is.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // Checked after unquoting. UNKNOWN_SSID has no quotes, so it still matches and becomes
        // empty. A null SSID is returned as null.
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }
}
