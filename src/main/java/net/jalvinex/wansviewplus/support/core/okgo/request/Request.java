/*
 * Base builder for GET and POST: the constructor copies OkGo's retry count and common headers, the
 * chain methods change this copy, and build turns it into a new OkHttp request each time one is
 * needed. execute sends it on the calling thread with retries, and execute(callback) hands it to
 * Call for background delivery.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request;

import java.io.IOException;
import java.util.Map;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.adapter.Call;
import net.jalvinex.wansviewplus.support.core.okgo.callback.Callback;
import net.jalvinex.wansviewplus.support.core.okgo.convert.Converter;
import net.jalvinex.wansviewplus.support.core.okgo.model.HttpHeaders;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import okhttp3.OkHttpClient;

/** Common request settings: tag, client, retries, headers, converter. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected OkHttpClient client;
    protected int retryCount;
    protected final HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        retryCount = go.getRetryCount();
        // Common headers added to OkGo after this point do not reach this request; per-request
        // headers with the same name override them.
        headers.put(go.getCommonHeaders());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R retryCount(int count) {
        this.retryCount = Math.max(0, count);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    protected abstract okhttp3.RequestBody body();

    protected abstract String method();

    public okhttp3.Request build() {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(url).method(method(), body());
        // header replaces instead of appending, so each name is sent once.
        for (Map.Entry<String, String> e : headers.getMap().entrySet()) b.header(e.getKey(), e.getValue());
        if (tag != null) b.tag(tag);
        return b.build();
    }

    public okhttp3.Call rawCall() {
        // A client set on this request wins over OkGo's shared one, while OkGo.cancelTag(tag) only
        // searches the shared client.
        return (client != null ? client : OkGo.getInstance().getOkHttpClient()).newCall(build());
    }

    /** Runs the request on the calling thread, retrying I/O failures retryCount times. */
    public okhttp3.Response execute() throws IOException {
        IOException last = null;
        // retryCount is never below 0, so at least one attempt runs and last is set before the
        // throw; retryCount 2 allows three attempts. Only IOExceptions are retried.
        for (int i = 0; i <= retryCount; i++) {
            try {
                // Each attempt builds a new call, since an OkHttp call can be executed only once.
                return rawCall().execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** Runs the request in the background; callback methods run on the main thread. */
    public void execute(Callback<T> callback) {
        adapt().execute(callback);
    }
}
