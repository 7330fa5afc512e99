package com.jaltarex.enver.p2p.tcp;

import com.jaltarex.enver.p2p.ByteUtil;

/**
 * 设备回的一帧
 */
public class MemoryRead {
    private final byte[] frame;

    public MemoryRead(byte[] frame) {
        this.frame = frame;
    }

    /**
     * 第 4、5 字节，如 0x1021
     */
    public int controlCode() {
        // Needs at least 6 bytes. Frames from readFrame always have 12 or more.
        return (frame[4] & 0xFF) << 8 | (frame[5] & 0xFF);
    }

    public byte[] getOriginByte() {
        return frame;
    }

    public String string() {
        return ByteUtil.BytestoHexString1(frame);
    }

    /**
     * 从 offset 起 length 个字节的大端无符号数
     */
    public int getParam(int offset, int length) {
        int value = 0;
        for (int i = offset; i < offset + length; i++) {
            // More than 4 bytes overflows int, and 4 bytes with the top bit set come out negative.
            value = (value << 8) | (frame[i] & 0xFF);
        }
        return value;
    }
}
