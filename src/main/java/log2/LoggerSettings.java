/*
 * Log settings with fixed defaults of two methods, thread info shown, offset zero and full level,
 * none of which this class changes.
 */
package log2;

import com.orhanobut.logger.LogLevel;

public final class LoggerSettings {
    private LogPrinter printer;
    private int             methodCount      = 2;
    private boolean         showThreadInfo   = true;
    private int             methodOffset     = 0;
    private LogLevel        logLevel         = LogLevel.FULL;

    public LogPrinter getPrinter() {
        // The printer is built on the first getPrinter call and kept for later calls.
        if (printer == null) {
            printer = new DefaultLogPrinter();
        }
        return printer;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public int getMethodCount() {
        return methodCount;
    }

    public int getMethodOffset() {
        return methodOffset;
    }

    public boolean isShowThreadInfo() {
        return showThreadInfo;
    }
}
