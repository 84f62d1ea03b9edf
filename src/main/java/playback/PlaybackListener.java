package playback;

/** The play screen: rebuilds its function panel once a player exists. */
public interface PlaybackListener {
    void refreshFunctionView();

    default void onPlayerCreated() { refreshFunctionView(); }
}
