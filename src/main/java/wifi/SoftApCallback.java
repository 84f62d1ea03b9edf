package wifi;

/** Outcome of preparing the join to a camera's access point. */
public interface SoftApCallback {
    void onReady();

    void onFailed();
}
