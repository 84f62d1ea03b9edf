/*
 * Output per log level, each taking a tag and message; LoggerSettings supplies DefaultLogPrinter
 * when none is set.
 */
package log2;

public interface LogPrinter {
    void d(String tag, String msg);
    void e(String tag, String msg);
    void i(String tag, String msg);
    void v(String tag, String msg);
    void w(String tag, String msg);
    void wtf(String tag, String msg);
}
