package com.jaltarex.enver.p2p.tcp;

import android.content.Context;

import com.jaltarex.enver.p2p.ByteUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * 固件升级：把文件分块发给设备。
 * 每块一帧（控制码 0x14）：块序号两字节 + 块数据，设备回 0x1021；
 * 最后一帧（控制码 0x15）：块数两字节 + 主/副固件（YUAN 0，FU 1），设备回 0x1021，第 10 字节 0 为成功。
 * 有线和 Wi-Fi 设备的帧相同，都走设备的 TCP 端口。
 */
public class UpdateFile {
    public static final int CHUNK = 0x14;
    public static final int END = 0x15;
    private static final int TIMEOUT = 10000;

    private final String ip;
    private final int id;
    private SendOnCallBack callBack;
    private List<byte[]> sendByte;
    private String deviceType;
    private String yuanFuType;

    public UpdateFile(String ip, int id, Context context) {
        this.ip = ip;
        this.id = id;
    }

    public void setCallBack(SendOnCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSendByte(List<byte[]> sendByte) {
        this.sendByte = sendByte;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setYuanFuType(String yuanFuType) {
        this.yuanFuType = yuanFuType;
    }

    /**
     * 有线设备升级
     */
    public void send() {
        // Transfers run on a new thread, and every callback comes from that thread. setSendByte
        // and setCallBack must be called first.
        new Thread(this::transfer, "update-" + deviceType).start();
    }

    /**
     * Wi-Fi 设备升级
     */
    public void updateWifi() {
        new Thread(this::transfer, "update-wifi-" + deviceType).start();
    }

    private void transfer() {
        // startsOne fires before connecting; starts fires once the socket is connected.
        callBack.startsOne();
        // Try-with-resources closes the socket on every path, early returns included.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, TCPConnectV2.PORT), TIMEOUT);
            socket.setSoTimeout(TIMEOUT);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            callBack.starts();
            for (int i = 0; i < sendByte.size(); i++) {
                // Block numbers start at 0 and are sent as two big-endian bytes, so past 65535
                // they wrap.
                out.write(frame(CHUNK, ByteUtil.intToTowByteArray(i), sendByte.get(i)));
                // The first rejected block stops the transfer, and the remaining blocks are not
                // sent.
                if (!accepted(in)) {
                    callBack.access(1);
                    return;
                }
                // This is the 0-based index of the block just accepted.
                callBack.updateBar(i);
            }
            // Anything other than "FU", null included, selects main firmware (0).
            byte[] part = {(byte) ("FU".equals(yuanFuType) ? 1 : 0)};
            out.write(frame(END, ByteUtil.intToTowByteArray(sendByte.size()), part));
            // access(0) only when the final frame is accepted.
            callBack.access(accepted(in) ? 0 : 1);
        } catch (IOException e) {
            // Connect failures, timeouts and malformed replies all end here. The message may be
            // null.
            callBack.fild(e.getMessage());
        }
    }

    /**
     * 设备回 0x1021 且第 10 字节为 0
     */
    private static boolean accepted(DataInputStream in) throws IOException {
        MemoryRead read = new MemoryRead(TCPConnectV2.readFrame(in));
        // Byte 10 is the first data byte after the header, info, control and 4 address bytes.
        return read.controlCode() == 0x1021 && read.getOriginByte()[10] == 0;
    }

    private byte[] frame(int control, byte[] head, byte[] data) throws IOException {
        // The fixed 10 assumes a 4-byte address, i.e. an id of 7 or 8 decimal digits. For example,
        // a 128-byte block gives 10 + 2 + 128 + 2 = 142.
        int length = 10 + head.length + data.length + 2;
        DataRequest request = new DataRequest();
        request.writeByte(0x68);
        request.writeByte(ByteUtil.intToTowByteArray(length));
        request.writeByte(0x68);
        request.writeByte(0x10);
        request.writeByte(control);
        // The decimal digits of the id are read as hex, so id 90000001 becomes bytes 90 00 00 01.
        // A 7-digit id is padded with a leading 0.
        request.writeByte(ByteUtil.hexStringToBytes(String.valueOf(id)));
        request.writeByte(head);
        request.writeByte(data);
        // The sum starts at 0x55 and covers every byte so far, from the first 0x68 on. Only the
        // low 8 bits are written: 0x1B0 + 0x55 = 0x205, written as 0x05.
        int sum = 0x55;
        for (byte b : request.instructions()) {
            sum += b & 0xFF;
        }
        request.writeByte(sum);
        request.writeByte(0x16);
        return request.instructions();
    }

    public interface SendOnCallBack {
        void starts();

        void startsOne();

        void access(int i);

        void fild(String error);

        void updateBar(int index);

        void testInt(long i);
    }
}
