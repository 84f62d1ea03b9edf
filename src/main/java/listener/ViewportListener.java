package listener;

/** Hears the talk mode picked in the talk-mode panel (0 hold to talk, 1 tap to talk). */
public interface ViewportListener {
    void onTalkModeChanged(int mode);

    default void onModeChanged(int mode) { onTalkModeChanged(mode); }
}
