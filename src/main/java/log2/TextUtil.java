/*
 * String helpers for the log package: null-safe content comparison, empty checks, and stack traces
 * rendered as text.
 */
package log2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

final class TextUtil {

    /**
     * The same reference, including two nulls, is equal; one null or differing lengths is not. Two
     * Strings use equals, and other types are compared char by char, so a StringBuilder holding
     * "ab" equals the String "ab".
     */
    static boolean contentEquals(CharSequence str1, CharSequence str2) {
        //Compare two CharSequence same as String.contentEquals in java
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        int length = str1.length();
        if (length != str2.length()) {
            return false;
        }
        if (str1 instanceof String && str2 instanceof String) {
            return str1.equals(str2);
        }
        for (int i = 0; i < length; i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prints the full trace, causes included, into a string; null gives an empty string.
     */
    static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        // An UnknownHostException anywhere in the cause chain yields an empty string.
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
