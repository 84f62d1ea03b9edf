package app.util;

/** The sub-device wake-up signature: MD5 hex of the text. */
public class StringUtil {
    public static String encrypt(String text) {
        return util.Md5Util.md5(text);
    }
}
