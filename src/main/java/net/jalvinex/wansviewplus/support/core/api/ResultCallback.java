package net.jalvinex.wansviewplus.support.core.api;

/** ApiCallback under the name some screens use. */
public interface ResultCallback<T> extends ApiCallback<T> {
}
