package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

import app.cache.SigninManager;

import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Renews an expired access token on the fly: when a reply carries code 1008 (access token
 * expired) or 1011 (token unknown, e.g. one a refresh has just replaced; the home screen's token
 * check treats both alike) the refresh token is traded for a new session, unless another call has
 * just done so, and the request is sent once more with the new token in its meta. Other replies
 * pass through.
 */
public class OkTokenInterceptor implements Interceptor {
    public static final int CODE_TOKEN_EXPIRED = 1008;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final Object LOCK = new Object();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.url().toString().equals(ServiceConfig.refreshTokenUrl)) {
            // A refresh the app asks for itself (the home screen's token check) is stored as soon as
            // it answers, under the lock, so calls answered for the token it replaces are resent with
            // the new one instead of refreshing once more.
            synchronized (LOCK) {
                Response response = chain.proceed(request);
                store(response.peekBody(1 << 20).string());
                return response;
            }
        }
        Response response = chain.proceed(request);
        if (request.body() == null) return response;
        String text;
        try {
            text = response.peekBody(1 << 20).string();
        } catch (Exception e) {
            return response;
        }
        int code = codeOf(text);
        if (code != CODE_TOKEN_EXPIRED && code != ApiCallback.UN_LOGIN) return response;
        // The first reply is kept in memory and closed, since OkHttp allows only one open reply per call.
        MediaType type = response.body() == null ? null : response.body().contentType();
        response.close();
        Response expired = response.newBuilder().body(ResponseBody.create(text, type)).build();
        String sentToken = metaToken(request);
        synchronized (LOCK) {
            String current = SigninManager.getInstance().getAccessToken();
            if (TextUtils.equals(current, sentToken) && !refresh(chain)) return expired;
        }
        String body = bodyOf(request);
        try {
            JSONObject json = new JSONObject(body);
            json.getJSONObject("meta").put("accessToken", SigninManager.getInstance().getAccessToken());
            body = json.toString().replace("\\", "");
        } catch (Exception e) {
            return expired;
        }
        return chain.proceed(request.newBuilder().method(request.method(), RequestBody.create(body, JSON)).build());
    }

    private boolean refresh(Chain chain) {
        String refreshToken = SigninManager.getInstance().getRefreshToken();
        if (TextUtils.isEmpty(refreshToken)) return false;
        JSONObject data = new JSONObject();
        try {
            data.put("refreshToken", refreshToken);
        } catch (Exception ignored) {
        }
        String json = ServiceConfig.buildRequestJson(data, null);
        if (json == null) return false;
        Request req = new Request.Builder().url(ServiceConfig.refreshTokenUrl).post(RequestBody.create(json, JSON)).build();
        try (Response r = chain.proceed(req)) {
            return r.body() != null && store(r.body().string());
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        }
    }

    /** Stores the session a refresh answered with; false when it answered none. */
    private static boolean store(String text) {
        try {
            ResponseBean<SigninBean> bean = new Gson().fromJson(text, new TypeToken<ResponseBean<SigninBean>>() {}.getType());
            if (bean == null || !bean.isSuccess() || bean.result == null) return false;
            SigninManager.getInstance().updateSigninInfo(bean.result);
            return true;
        } catch (Exception e) {
            OkLogger.printStackTrace(e);
            return false;
        }
    }

    private static int codeOf(String text) {
        try {
            return new JSONObject(text).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String bodyOf(Request request) throws IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    private static String metaToken(Request request) {
        try {
            return new JSONObject(bodyOf(request)).getJSONObject("meta").optString("accessToken");
        } catch (Exception e) {
            return null;
        }
    }
}
