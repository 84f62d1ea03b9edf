package app.cameraplay;

/** Told the play position (ms) of a replay while it plays. */
public interface ReplayControlCallback {
    void onTimeChange(long time);
}
