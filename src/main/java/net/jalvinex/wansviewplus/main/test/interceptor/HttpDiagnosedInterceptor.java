/*
 * An OkHttp interceptor that writes the request line, then by level the headers and body, then the
 * response status, time and a peek at text or JSON bodies. Every line goes through log, which uses
 * a TimingChecker set by setLogger over the Logger named by the tag. setPrintLevel and setLevel
 * write the same field. The default NONE passes calls through untouched.
 */
package net.jalvinex.wansviewplus.main.test.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import httplog.TimingChecker;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each call of a client (line, headers and bodies per Level, with its time) to a
 * TimingChecker, or to java.util.logging when none is set.
 */
public class HttpDiagnosedInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private java.util.logging.Level logLevel = java.util.logging.Level.INFO;
    private Level level = Level.NONE;
    private TimingChecker sink;

    public HttpDiagnosedInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        this.level = level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setLogLevel(java.util.logging.Level logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogger(TimingChecker sink) {
        this.sink = sink;
    }

    private void log(String s) {
        if (sink != null) sink.log(s);
        else logger.log(logLevel, s);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        // BASIC logs only the two summary lines, HEADERS adds both header blocks, and BODY adds
        // the bodies too.
        boolean headers = level != Level.BASIC, bodies = level == Level.BODY;
        log("--> " + request.method() + " " + request.url());
        if (headers) log(request.headers().toString());
        if (bodies && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            // The request body is decoded as UTF-8 whatever its content type.
            log(buffer.readString(StandardCharsets.UTF_8));
        }
        // Timing covers only chain.proceed, not the request logging above.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            // The failure is logged, then rethrown so the caller still sees the IOException.
            throw e;
        }
        // Nanoseconds are divided by 1,000,000 into whole milliseconds, so 12,345,678 ns logs as
        // 12ms.
        log("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        if (headers) log(response.headers().toString());
        ResponseBody body = response.body();
        if (bodies && body != null) {
            MediaType type = body.contentType();
            if (type == null || "text".equals(type.type()) || type.subtype().contains("json")) {
                // peekBody copies at most 1 MiB (1 << 20 bytes) without consuming the body, so the
                // returned response can still be read in full.
                log(response.peekBody(1 << 20).string());
            }
        }
        return response;
    }
}
