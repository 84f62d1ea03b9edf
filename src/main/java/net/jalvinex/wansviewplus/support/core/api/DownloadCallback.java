package net.jalvinex.wansviewplus.support.core.api;

/** Receives a downloaded file on the main thread. */
public interface DownloadCallback<T> {
    void onDownloaded(T file);
}
