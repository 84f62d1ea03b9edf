package listener;

/** A live view's host: video touches and an interrupted stream. */
public interface DeviceEventListener extends VideoTouchListener {
    void onInterrupt();
}
