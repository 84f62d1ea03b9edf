package logging;

/** Receives each line an HTTP logging interceptor writes. */
public interface HttpLogger extends httplog.TimingChecker {
}
