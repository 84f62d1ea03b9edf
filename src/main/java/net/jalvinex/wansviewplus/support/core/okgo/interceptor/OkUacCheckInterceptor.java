package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import java.io.IOException;

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps UAC calls on the current node: a request built from a UAC base that has since been
 * replaced (the account moved to another node) is sent to the current uacBaseUrl instead.
 */
public class OkUacCheckInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String base = ServiceConfig.uacBaseUrl;
        int at = url.indexOf("/api/v");
        if (base != null && at > 0 && !url.startsWith(base) && isUacHost(request.url()) && isUacHost(HttpUrl.parse(base))) {
            HttpUrl moved = HttpUrl.parse(base + url.substring(at + 4));
            if (moved != null) request = request.newBuilder().url(moved).build();
        }
        return chain.proceed(request);
    }

    private static boolean isUacHost(HttpUrl url) {
        if (url == null) return false;
        String s = url.toString();
        return (url.host().startsWith("uac") || s.contains("/uac/")) && !s.contains("uac-portal");
    }
}
