/*
 * Builder for POST calls whose body is one string: upJson and upString set both the text and its
 * media type, and the last call wins; with neither, an empty text/plain body is sent.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** POST request with a JSON or text body. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
    private String content = "";
    private MediaType mediaType = TEXT;

    public PostRequest(String url) {
        super(url);
    }

    // The chain methods hand back a raw PostRequest, so a request built from OkGo.post(url) can be
    // assigned to a PostRequest of any body type.
    @Override
    public PostRequest tag(Object tag) {
        return super.tag(tag);
    }

    @Override
    public PostRequest client(okhttp3.OkHttpClient client) {
        return super.client(client);
    }

    @Override
    public PostRequest retryCount(int count) {
        return super.retryCount(count);
    }

    @Override
    public PostRequest headers(String key, String value) {
        return super.headers(key, value);
    }

    public PostRequest<T> upJson(String json) {
        // A null JSON string becomes an empty body instead of failing.
        content = json == null ? "" : json;
        mediaType = JSON;
        return this;
    }

    public PostRequest<T> upJson(JSONObject json) {
        // A JSONObject is sent in its toString form.
        return upJson(json == null ? null : json.toString());
    }

    public PostRequest<T> upString(String text) {
        content = text == null ? "" : text;
        mediaType = TEXT;
        return this;
    }

    @Override
    protected RequestBody body() {
        // A new RequestBody is made on each build, so every retry in Request.execute sends the
        // same content again.
        return RequestBody.create(content, mediaType);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
