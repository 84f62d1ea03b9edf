/*
 * Carries either a converted body or the throwable that ended the call, plus the raw OkHttp reply
 * when one arrived; Call.run has closed that reply by the time callers see it, while its status
 * line and headers stay readable.
 */
package net.jalvinex.wansviewplus.support.core.okgo.model;

import okhttp3.Headers;

/** Result of a request: converted body, or the error that ended it. */
public class Response<T> {
    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.rawResponse = raw;
        return r;
    }

    public static <T> Response<T> error(Throwable e, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.exception = e;
        r.rawResponse = raw;
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        // -1 when no reply arrived, for example on a connect failure.
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        if (rawResponse != null && exception == null) return rawResponse.message();
        return exception == null ? null : exception.getMessage();
    }

    public Headers headers() {
        return rawResponse == null ? null : rawResponse.headers();
    }

    public boolean isSuccessful() {
        // Success means no exception, so a null body from a converter still counts as success.
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
