package codec;

import android.util.Base64;

/** Base64 without line breaks, as the soft-AP pairing socket sends it. */
public class Base64Util {
    public static String encode(byte[] data) { return Base64.encodeToString(data, Base64.NO_WRAP); }
    public static String encodeBase64(byte[] data) { return encode(data); }
    public static byte[] decode(String text) { return Base64.decode(text, Base64.DEFAULT); }
    public static byte[] decodeBase64(String text) { return decode(text); }
}
