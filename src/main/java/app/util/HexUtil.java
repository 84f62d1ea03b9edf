package app.util;

import java.nio.charset.StandardCharsets;

/** Text to hex of its UTF-8 bytes and back (SSIDs and passwords of some pairing modes). */
public class HexUtil {

    public static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    public static String decode(String hex) {
        return new String(util.HexUtils.hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String convertStringToHex(String text) { return encode(text); }
    public static String convertHexToString(String hex) { return decode(hex); }
}
