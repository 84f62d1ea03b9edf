/*
 * Builder for GET calls: it sends no body, as OkHttp requires for GET, and takes everything else
 * from Request.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request;

/** GET request. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.RequestBody body() {
        return null;
    }

    @Override
    protected String method() {
        return "GET";
    }
}
