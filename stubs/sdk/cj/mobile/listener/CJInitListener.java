// Stand-in for the cj.mobile SDK's init listener.
package cj.mobile.listener;

public interface CJInitListener {
    void initSuccess();

    void initFailed(String message);
}
