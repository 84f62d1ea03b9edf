package httplog;

/** Receives each line an HTTP logging interceptor writes. */
public interface TimingChecker {
    void log(String message);
}
