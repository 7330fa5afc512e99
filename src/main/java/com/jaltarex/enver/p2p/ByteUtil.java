package com.jaltarex.enver.p2p;

/**
 * 字节与十六进制字符串转换
 */
public class ByteUtil {

    /**
     * 字节数组转大写十六进制字符串，如 {0x0A} 转为 "0A"
     */
    public static String BytestoHexString1(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking gives 0..255, so every byte prints as exactly two digits, e.g. 0xFF as "FF".
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转字节数组，奇数长度时左边补 0，如 "5" 转为 {0x05}
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Non-hex text throws NumberFormatException. The cast keeps the low 8 bits, so "FF"
            // becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 大端无符号数
     */
    public static long byteArrayToIntUnsigned(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // For example, {0x01, 0x2C} gives 300. After 8 bytes the earliest ones are shifted
            // out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 十六进制字符串转十进制，如 "0A" 转为 10
     */
    public static int hexStringToAlgorism(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * int 转两个字节，大端
     */
    public static byte[] intToTowByteArray(int value) {
        // Only the low 16 bits are kept. For example, 300 gives {0x01, 0x2C}, and 65536 gives
        // {0x00, 0x00}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
