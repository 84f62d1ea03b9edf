/*
 * Single-method callback reporting completion, carrying no data.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

public interface OnHwMediaStateListener {
    void onComplete();
}
