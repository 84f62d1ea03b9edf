/*
 * Implements LogAdapter by formatting each message and writing it to android.util.Log under one
 * fixed tag.
 */
package log2;

import android.util.Log;

/** Writes through android.util.Log under the tag "Logger"; messages are format strings. */
public class DefaultLogAdapter implements LogAdapter {

    private static final String TAG = "Logger";

    /**
     * String.format runs only when arguments are given, so a message with a stray '%' and no args
     * is logged as is; a null message becomes "null".
     */
    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }

    @Override
    public void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    @Override
    public void error(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    @Override
    public void d(Object json) {
        // Logs the object's string form directly, with no formatting step.
        Log.d(TAG, String.valueOf(json));
    }
}
