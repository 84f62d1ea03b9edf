/*
 * Reads the full body as text on the network thread, with OkHttp taking the charset from
 * Content-Type; a missing body gives null.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import okhttp3.ResponseBody;

/** Hands the body over as text. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
