package com.jaltarex.enver.p2p.udp;

import android.os.Handler;
import android.os.Looper;

import com.jaltarex.enver.p2p.ByteUtil;
import com.jaltarex.enver.p2p.wifi.WifiKitBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * UDP 广播搜索设备：发两轮探测，每轮结束回调 complete。
 * 探测内容为 PROBE，设备回 "SN=90000001;TYPE=0"（TYPE 0 有线，1 Wi-Fi）。
 * 第二轮再次收到的 SN 通过 onSuccessSecondData 回调。
 */
public class UDPConnect {
    public static final int PORT = 48899;
    public static final String PROBE = "ENVER-DISCOVER";
    private static final int ROUND_TIME = 1500;

    private volatile UDPConnectImp udpConnectImp;
    /**
     * This field marks the scan that is current. Clearing it lets an aborted scan tell a local
     * close from a real error.
     */
    private volatile DatagramSocket socket;

    public void setUDPConnectCall(UDPConnectImp udpConnectImp) {
        this.udpConnectImp = udpConnectImp;
    }

    /**
     * 结束上一次搜索
     */
    public void initDisconnect() {
        DatagramSocket old = socket;
        socket = null;
        if (old != null) {
            // Closing makes a blocked receive throw, which the scan handles at its IOException
            // check.
            old.close();
        }
    }

    /**
     * 不阻塞调用者；在主线程当前任务结束后开始，这样同一任务里随后设置的回调也能收到结果
     */
    public void sendBroadCast(final String bcAddr) {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(() -> scan(bcAddr), "udp-scan").start());
    }

    private void scan(String bcAddr) {
        // Kept across both rounds, so round two can tell repeat devices.
        Set<String> seen = new HashSet<>();
        DatagramSocket current;
        try {
            current = new DatagramSocket();
            current.setBroadcast(true);
        } catch (IOException e) {
            // A socket that cannot be opened reports onError only; complete is not called.
            udpConnectImp.onError(e);
            return;
        }
        socket = current;
        for (int round = 0; round < 2; round++) {
            boolean found = false;
            try {
                byte[] probe = PROBE.getBytes(StandardCharsets.US_ASCII);
                current.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(bcAddr), PORT));
                long end = System.currentTimeMillis() + ROUND_TIME;
                // Time left is recomputed after each reply, so a round lasts about ROUND_TIME
                // however many replies arrive. Stopping at 0 matters because setSoTimeout(0) would
                // wait forever.
                for (long left = ROUND_TIME; left > 0; left = end - System.currentTimeMillis()) {
                    // Replies longer than 256 bytes are cut off.
                    DatagramPacket packet = new DatagramPacket(new byte[256], 256);
                    current.setSoTimeout((int) left);
                    current.receive(packet);
                    byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                    // Every reply goes to onData as hex, including ones that do not parse.
                    udpConnectImp.onData(ByteUtil.BytestoHexString1(data));
                    WifiKitBean bean = parse(new String(data, StandardCharsets.US_ASCII),
                            packet.getAddress().getHostAddress());
                    if (bean == null) {
                        continue;
                    }
                    found = true;
                    // In round two any SN already seen counts, including one first seen earlier in
                    // round two. In round one every reply goes to onSuccess, repeats included.
                    if (round == 1 && seen.contains(bean.getSn())) {
                        udpConnectImp.onSuccessSecondData(bean, bean.getType());
                    } else {
                        udpConnectImp.onSuccess(bean, bean.getType());
                    }
                    seen.add(bean.getSn());
                }
            } catch (SocketTimeoutException e) {
                // 本轮结束
            } catch (IOException e) {
                // A changed field means initDisconnect or a newer scan closed this socket, so the
                // scan stops quietly without complete.
                if (socket != current) {
                    return;
                }
                udpConnectImp.onError(e);
                // Marked found so noSearch is not reported as well; complete still fires and the
                // next round still runs.
                found = true;
            }
            // noSearch only when the round got no reply that parsed.
            if (!found) {
                udpConnectImp.noSearch();
            }
            udpConnectImp.complete();
        }
        current.close();
    }

    private static WifiKitBean parse(String reply, String ip) {
        String sn = null;
        int type = -1;
        // Trimming drops trailing whitespace, so "TYPE=1\n" still reads as 1.
        for (String field : reply.trim().split(";")) {
            if (field.startsWith("SN=")) {
                sn = field.substring(3);
            } else if (field.startsWith("TYPE=")) {
                // Any TYPE other than "1" counts as 0, wired.
                type = "1".equals(field.substring(5)) ? 1 : 0;
            }
        }
        // SN must be all digits and both fields present. "SN=90000001;TYPE=1" gives a Wi-Fi
        // device, and "SN=AB;TYPE=0" gives null.
        return sn == null || type < 0 || !sn.matches("\\d+") ? null : new WifiKitBean(sn, ip, type);
    }
}
