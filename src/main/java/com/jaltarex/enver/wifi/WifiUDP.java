package com.jaltarex.enver.wifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 通过 UDP 把路由器的 SSID 和密码发给设备热点上的设备，或查询配置结果。
 * 模式 1 发送 "SET\nSSID\n密码\n是否开放网络(1/0)"，设备回 "OK"；
 * 模式 2 发送 "GET"，设备回 "CONFIGURED\nSSID" 或 "UNCONFIGURED"。
 * 目标地址取系统属性 wifi.device.host，默认广播 255.255.255.255。
 */
public class WifiUDP {
    public static final int PORT = 48900;
    /**
     * Read once when the class loads, so wifi.device.host must be set before first use to target a
     * single address.
     */
    private static final String HOST = System.getProperty("wifi.device.host", "255.255.255.255");
    private static final int TIMEOUT = 3000;

    private WifiUDPImp wifiUDPImp;
    private String ssid;
    private String pswd;
    private boolean isOpenWep;

    public void setWifiUDPImp(WifiUDPImp wifiUDPImp) {
        this.wifiUDPImp = wifiUDPImp;
    }

    public void setSendSSID(String ssid) {
        this.ssid = ssid;
    }

    public void setSendPSWD(String pswd, boolean isOpenWep) {
        this.pswd = pswd;
        this.isOpenWep = isOpenWep;
    }

    /**
     * @param mode 1 发送 SSID 和密码，2 查询配置结果
     */
    public void sendBroadCast(final int mode) {
        // Any mode other than 1 sends GET. A null password goes out as an empty line; a newline
        // inside the SSID or password would shift the fields.
        final String request = mode == 1
                ? "SET\n" + ssid + "\n" + (pswd == null ? "" : pswd) + "\n" + (isOpenWep ? 1 : 0)
                : "GET";
        // Callbacks arrive on this worker thread, not on the caller's or the main thread.
        new Thread(() -> send(mode, request), "wifi-udp").start();
    }

    private void send(int mode, String request) {
        try (DatagramSocket socket = new DatagramSocket()) {
            // Required before sending to the broadcast address.
            socket.setBroadcast(true);
            // receive waits at most 3 s; after that noSearch fires.
            socket.setSoTimeout(TIMEOUT);
            byte[] data = request.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(HOST), PORT));
            // Replies longer than 512 bytes are cut to 512.
            DatagramPacket packet = new DatagramPacket(new byte[512], 512);
            socket.receive(packet);
            String reply = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (mode == 1 ? "OK".equals(reply) : reply.startsWith("CONFIGURED\n")) {
                wifiUDPImp.onSuccess();
            } else {
                wifiUDPImp.onDataError(reply);
            }
        } catch (SocketTimeoutException e) {
            wifiUDPImp.noSearch();
        } catch (IOException e) {
            wifiUDPImp.onError(e);
        }
        // Runs after each caught outcome, so complete follows the single result callback.
        wifiUDPImp.complete();
    }
}
