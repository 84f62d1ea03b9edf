/*
 * Destination Logger2 sends debug messages, errors with an optional throwable, and JSON objects
 * to.
 */
package log2;

public interface LogAdapter {
    void debug(String message, Object... args);
    void error(Throwable throwable, String message, Object... args);
    void d(Object json);
}
