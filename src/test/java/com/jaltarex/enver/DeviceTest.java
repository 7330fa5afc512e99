package com.jaltarex.enver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import standin.DeviceServer;

/** Starts the device stand-in for a test class and puts the phone on a Wi-Fi network. */
public abstract class DeviceTest extends PortalTest {
    protected static DeviceServer device;

    @BeforeClass
    public static void startDevice() throws Exception {
        device = new DeviceServer().start();
    }

    @AfterClass
    public static void stopDevice() {
        device.stop();
    }

    /** The phone on Wi-Fi with this address and SSID, location on. */
    protected static void joinWifi(String address, String ssid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network, so WifiUtil.isWifi returns true.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // WifiHelper.getCurrentAddr reads this address back.
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        // Location on, so WifiUtil.checkGPSIsOpen returns true.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }
}
