/*
 * Declares an empty final class with no fields or methods.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

public final class VideoPlayerUtil {
}
