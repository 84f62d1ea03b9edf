package functionview;

/** A screen that applies the talk mode itself. */
public interface ViewportListener extends listener.ViewportListener {
    void setTalkMode(int mode);

    @Override
    default void onTalkModeChanged(int mode) { setTalkMode(mode); }
}
