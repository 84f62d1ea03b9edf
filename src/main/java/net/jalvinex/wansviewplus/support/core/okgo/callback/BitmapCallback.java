/*
 * Decodes the reply body on the network thread; a missing body, or bytes BitmapFactory cannot
 * decode, give a null bitmap that is still delivered as success.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;

/** Decodes the body into a Bitmap. */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {
    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : BitmapFactory.decodeStream(body.byteStream());
    }
}
