/*
 * Static facade forwarding each call to one DefaultLogAdapter made at class load; json goes to d,
 * and error passes no throwable.
 */
package log2;

public final class Logger2 {
    private static LogAdapter printer = new DefaultLogAdapter();

    private Logger2() {
        // no instance
    }

    public static void json(Object json) {
        printer.d(json);
    }

    public static void debug(String message, Object... args) {
        printer.debug(message, args);
    }

    public static void error(String message, Object... args) {
        printer.error(null, message, args);
    }
}
