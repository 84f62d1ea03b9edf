/*
 * Holds a reusable OkHttp interceptor that times each call with System.nanoTime and logs it under
 * the tag "HTTP". It passes the response or the exception through.
 */
package http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Shared OkHttp interceptors. */
public final class HttpInterceptors {
    /** Logs method, URL, status and time of every call. */
    public static final Interceptor DEFAULT = chain -> {
        Request request = chain.request();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, so 12,345,678 ns
            // logs as 12 ms.
            Log.d("HTTP", request.method() + " " + request.url() + " -> " + response.code() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
            return response;
        } catch (IOException e) {
            Log.d("HTTP", request.method() + " " + request.url() + " failed: " + e);
            // Rethrows after logging so the caller still sees the failure.
            throw e;
        }
    };

    private HttpInterceptors() {
    }
}
