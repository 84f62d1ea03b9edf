/*
 * Passes every request down the chain unchanged. When a GET request to a host containing
 * ".backblazeb2.com" throws, it sets the global domain-replacement flag in UrlDomainReplacer
 * before rethrowing.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import androidx.annotation.NonNull;

import app.util.UrlDomainReplacer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class B2ProxyInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        if (request.method().equalsIgnoreCase("GET")) {
            try {
                return chain.proceed(request);
            } catch (Exception e) {
                e.printStackTrace();
                // The flag is set, but the exception still propagates, so this request itself is
                // not retried.
                if (host.contains(".backblazeb2.com")) {
                    UrlDomainReplacer.setDomainReplaced(true);
                }
                throw e;
            }
        }
        return chain.proceed(request);
    }
}
