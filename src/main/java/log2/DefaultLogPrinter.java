/*
 * Implements LogPrinter by passing each tag and message unchanged to the android.util.Log method
 * of the same level.
 */
package log2;

import android.util.Log;

/** Prints each level through android.util.Log. */
public class DefaultLogPrinter implements LogPrinter {
    @Override public void d(String tag, String msg) { Log.d(tag, msg); }
    @Override public void e(String tag, String msg) { Log.e(tag, msg); }
    @Override public void i(String tag, String msg) { Log.i(tag, msg); }
    @Override public void v(String tag, String msg) { Log.v(tag, msg); }
    @Override public void w(String tag, String msg) { Log.w(tag, msg); }
    /**
     * Log.wtf reports a condition that should never occur, above the error level.
     */
    @Override public void wtf(String tag, String msg) { Log.wtf(tag, msg); }
}
