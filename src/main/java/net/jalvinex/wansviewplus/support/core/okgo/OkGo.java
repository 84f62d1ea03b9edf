/*
 * Holds the process-wide settings that every request reads: a main-thread Handler that delivers
 * callbacks, a cached thread pool for background calls, the shared OkHttpClient, common headers
 * and the default retry count. Request copies the retry count and common headers in its
 * constructor, so later changes only reach requests built afterwards. get and post start a builder
 * chain, cancelTag and cancelAll reach into the OkHttp dispatcher, and downloadFile pairs a GET
 * with a FileCallback.
 */
package net.jalvinex.wansviewplus.support.core.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalvinex.wansviewplus.support.core.api.DownloadCallback;
import net.jalvinex.wansviewplus.support.core.okgo.cache.CacheMode;
import net.jalvinex.wansviewplus.support.core.okgo.callback.FileCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.HttpHeaders;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.GetRequest;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Request builder on top of OkHttp: global client, common headers and retry count; callbacks are
 * delivered on the main thread.
 */
public class OkGo {
    /**
     * Created eagerly when the class loads, so the Handler and executor exist before init is
     * called.
     */
    private static final OkGo INSTANCE = new OkGo();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    /**
     * Threads are created on demand and reused, with no fixed limit on concurrent background
     * requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private Application context;
    private OkHttpClient okHttpClient;
    private HttpHeaders commonHeaders;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount = 0;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        // On first use with no client set, a plain OkHttpClient without any of the app's
        // interceptors or cookie jar is created; a later setOkHttpClient replaces it.
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public OkGo setRetryCount(int count) {
        // Negative counts are clamped to 0, which still means one attempt in Request.execute.
        retryCount = Math.max(0, count);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (commonHeaders == null) commonHeaders = new HttpHeaders();
        // Keys from a later call overwrite the same keys from earlier ones.
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void cancelTag(Object tag) {
        cancelTag(getOkHttpClient(), tag);
    }

    public static void cancelTag(OkHttpClient client, Object tag) {
        // A null tag cancels nothing; queued calls are checked before running ones, matching by
        // equals on the tag set through Request.tag.
        if (client == null || tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void cancelAll(OkHttpClient client) {
        if (client != null) client.dispatcher().cancelAll();
    }

    /** Downloads url into dir/name; the callback gets the file on the main thread, only on success. */
    public static void downloadFile(String url, String dir, String name, DownloadCallback<File> callback) {
        OkGo.<File>get(url).execute(new FileCallback(dir, name) {
            @Override
            public void onSuccess(Response<File> response) {
                // Only success reaches this override; failures go to AbsCallback.onError, which
                // logs them.
                if (callback != null) callback.onDownloaded(response.body());
            }
        });
    }
}
