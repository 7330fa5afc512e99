package com.jaltarex.enver.p2p.tcp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 按字节拼一帧：68 LEN LEN 68 信息码 控制码 地址 数据 校验和 16
 */
public class DataRequest implements DataPacket {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void writeByte(int b) {
        // Only the low 8 bits are written, so a value over 255 wraps.
        bytes.write(b);
    }

    public void writeByte(byte[] b) throws IOException {
        bytes.write(b);
    }

    @Override
    public byte[] instructions() {
        // Returns a copy, so bytes written later do not change it.
        return bytes.toByteArray();
    }
}
