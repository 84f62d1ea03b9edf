package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Asks the server to close the connection after each request (for the one-off image client). */
public class OkCloseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Connection", "close").build());
    }
}
