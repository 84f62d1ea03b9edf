package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import androidx.fragment.app.Fragment;

import playback.PlaybackListener;

import function.FunctionListener;

import java.util.Calendar;

import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

/**
 * Common base for replay pages. Subclasses supply the media, date selection and refresh, and the
 * host may hand in a playback listener.
 */
public abstract class BaseReplayFragment extends Fragment implements FunctionListener {
    protected PlaybackListener replayCallback;

    public abstract CustomMedia getCustomMedia3();

    public abstract void selectDate(Calendar date);

    public void setReplayCallback(PlaybackListener replayCallback) {
        this.replayCallback = replayCallback;
    }

    public abstract void refresh();
}
