/*
 * Base for callbacks that only need onSuccess and convertResponse; onError prints the throwable
 * that ended the call in Call.run.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import net.jalvinex.wansviewplus.support.core.okgo.model.Progress;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.Request;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

/** Callback with empty defaults; onError logs the failure. */
public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        // A null response is ignored.
        if (response != null) OkLogger.printStackTrace(response.getException());
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
