package net.jalvinex.wansviewplus.support.core.api;

/** Result of an API call, delivered on the main thread. */
public interface ApiCallback<T> {
    /** Code sent when the session is gone and the user must sign in again. */
    int UN_LOGIN = 1011;

    void onSuccess(T result);

    void onFail(int code, String message);
}
