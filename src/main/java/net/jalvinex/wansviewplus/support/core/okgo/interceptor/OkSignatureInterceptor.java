/*
 * Signs the exact text that the request body writes, read through a buffer and prefixed with the
 * timestamp; a request with no body signs the timestamp alone.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import app.cache.SigninManager;
import crypto.CryptoUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Signs each request of a signed-in session: x-timestamp (ms) and x-signature =
 * HMAC-SHA256(timestamp + body) under the session's sign token, in hex.
 */
public class OkSignatureInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String signToken = SigninManager.getInstance().getSignToken();
        // With a null or empty sign token, the request goes out without either header.
        if (TextUtils.isEmpty(signToken)) return chain.proceed(request);
        String ts = String.valueOf(System.currentTimeMillis());
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        // header replaces any existing x-timestamp or x-signature value instead of adding a second
        // one.
        return chain.proceed(request.newBuilder().header("x-timestamp", ts)
                .header("x-signature", CryptoUtil.sign(ts + body, signToken)).build());
    }
}
