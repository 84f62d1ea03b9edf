/*
 * Callbacks a player makes about its surface, loading, buffering, errors, stopping, playback time
 * and end.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

public interface VideoChangeLitener {
    void onSurfaceChange();

    void onLoadComplet();

    void onFirstBufferChanged(float buffering);

    void onBufferChanged(float buffering);

    void onError();

    void onVideoStop();

    void onTimeChange(long time);

    void onEnd();
}
