package util;

import java.nio.charset.StandardCharsets;

/** Byte helpers for the device protocol (little-endian, C strings). */
public class ByteUtil {

    /** The text before the first zero byte (UTF-8). */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) return "";
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) n++;
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    /** Hex text to bytes. */
    public static byte[] encode(String hex) {
        return HexUtils.hexToBytes(hex);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
