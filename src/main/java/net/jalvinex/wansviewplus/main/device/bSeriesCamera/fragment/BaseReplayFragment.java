/*
 * Base for replay fragments: a FunctionListener fragment that holds a PlaybackListener and
 * requires subclasses to handle date selection and refresh.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import androidx.fragment.app.Fragment;

import playback.PlaybackListener;

import function.FunctionListener;

import java.util.Calendar;

import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

public abstract class BaseReplayFragment extends Fragment implements FunctionListener {
    /**
     * Set through setReplayCallback; each subclass decides when to notify it.
     */
    protected PlaybackListener replayCallback;

    // A replay fragment implements one of these two names; each forwards to the other.
    public CustomMedia getCustomMedia3() {
        return getCustomMedia();
    }

    public CustomMedia getCustomMedia() {
        return getCustomMedia3();
    }

    public abstract void selectDate(Calendar date);

    public void setReplayCallback(PlaybackListener replayCallback) {
        this.replayCallback = replayCallback;
    }

    public abstract void refresh();
}
