/*
 * Static wrappers that turn any message object into a string and pass it to android.util.Log at
 * debug, verbose, info, warning or error level. Many names map to the same level (d, debug and log
 * all go to Log.d), and the overloads without a tag use the tag "Logger".
 */
package log;

import android.util.Log;

/**
 * Static logging front over android.util.Log: every call takes a tag and a message.
 */
public class Logger2 {

    /**
     * String.valueOf makes a null message print as "null" rather than throwing.
     */
    private static String s(Object o) { return String.valueOf(o); }

    public static void d(String tag, Object msg) { Log.d(tag, s(msg)); }
    public static void debug(String tag, Object msg) { Log.d(tag, s(msg)); }
    public static void debug(String msg) { Log.d("Logger", s(msg)); }
    public static void log(String tag, Object msg) { Log.d(tag, s(msg)); }
    public static void trace(String tag, Object msg) { Log.v(tag, s(msg)); }
    public static void v(String tag, Object msg) { Log.v(tag, s(msg)); }
    public static void verbose(String tag, Object msg) { Log.v(tag, s(msg)); }
    public static void info(String tag, Object msg) { Log.i(tag, s(msg)); }
    public static void info(String msg) { Log.i("Logger", s(msg)); }
    public static void i(String tag, Object msg) { Log.i(tag, s(msg)); }
    public static void i(String msg) { Log.i("Logger", s(msg)); }
    public static void print(String tag, Object msg) { Log.i(tag, s(msg)); }
    public static void print(Object msg) { Log.i("Logger", s(msg)); }
    public static void warn(String tag, Object msg) { Log.w(tag, s(msg)); }
    public static void warning(String tag, Object msg) { Log.w(tag, s(msg)); }
    public static void error(String tag, Object msg) { Log.e(tag, s(msg)); }
    /**
     * Passing the throwable on lets Log.e append its stack trace to the message.
     */
    public static void error(String tag, Object msg, Throwable t) { Log.e(tag, s(msg), t); }
    public static void error(Object msg) { Log.e("Logger", s(msg)); }

    /**
     * Joins the four values with single spaces, so ("T", "size", 3, "x", 4) logs "size 3 x 4" at
     * debug level under tag "T".
     */
    public static void debugInfo(String tag, String what, int a, String b, int c) {
        Log.d(tag, what + " " + a + " " + b + " " + c);
    }
}
