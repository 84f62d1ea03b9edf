/*
 * Wraps one Request for one execution: run sends it, turns non-2xx replies into errors, converts
 * the body and closes the raw reply, and the callback form runs run on OkGo's executor with every
 * event posted to the main thread.
 */
package net.jalvinex.wansviewplus.support.core.okgo.adapter;

import android.os.Handler;

import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.Callback;
import net.jalvinex.wansviewplus.support.core.okgo.convert.Converter;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.Request;

import java.io.IOException;

/** One run of a request, either blocking (execute()) or in the background with a callback. */
public class Call<T> {
    private final Request<T, ? extends Request> request;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    private Response<T> run(Converter<T> converter) {
        okhttp3.Response raw = null;
        try {
            raw = request.execute();
            // A status such as 404 becomes an error with the message "HTTP 404 Not Found"; it is
            // raised after Request.execute returns, so it is not retried.
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
            T body = converter.convertResponse(raw);
            return Response.success(body, raw);
        } catch (Throwable t) {
            return Response.error(t, raw);
        } finally {
            // The raw reply is closed as soon as conversion ends, so a converter must read the
            // body fully here.
            if (raw != null) raw.close();
        }
    }

    /** Blocking; the converter set on the request turns the body. */
    public Response<T> execute() {
        return run(request.getConverter());
    }

    public void execute(Callback<T> callback) {
        Handler main = OkGo.getInstance().getDelivery();
        main.post(() -> callback.onStart(request));
        // A converter set on the request takes precedence over the callback's own convertResponse.
        Converter<T> converter = request.getConverter() != null ? request.getConverter() : callback;
        OkGo.getInstance().getExecutor().execute(() -> {
            Response<T> r = run(converter);
            main.post(() -> {
                if (r.isSuccessful()) callback.onSuccess(r);
                else callback.onError(r);
                callback.onFinish();
            });
        });
    }
}
