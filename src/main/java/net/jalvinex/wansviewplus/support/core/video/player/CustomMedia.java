package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Common face of the players (P2P live, P2P replay, hardware decoder, libVLC). */
public abstract class CustomMedia extends FrameLayout {

    public CustomMedia(Context context) {
        super(context);
    }

    public CustomMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(int nScreen, String sSN, String cdn, int nWidth, int nHeight) {
    }

    /** The form the play views call; a media that takes only the five-value form (libVLC) gets the channel, address, authentication and size. */
    public void init(int playMode, int screenId, String sSN, String subId, int nWidth, int nHeight) {
        init(playMode, sSN, subId, nWidth, nHeight);
    }

    public void play(int quality) {
        play(quality, false);
    }

    public void play(int quality, int seek) {
        play(quality, false);
    }

    public abstract void play(int quality, boolean mute);

    public abstract int changeFocus(int focus);

    public abstract void CldAlgInit(int value);

    public abstract void SetRealTimeTalkFlag(int flag);

    public abstract int GetAudioSampleRate();

    public abstract void changeQuality(int quality);

    public abstract void startAudio();

    public abstract void stopAudio();

    public abstract void initAudioPlay(boolean isMute);

    public abstract void focus(boolean in);

    public abstract void zoom(boolean in);

    public abstract void focusAndZoomStop();

    public abstract void ptzControl(int cmd, boolean stop);

    public abstract void initPlayer(String source);

    public abstract boolean startRecord(String path);

    public abstract boolean stopRecord();

    public abstract boolean isRecording();

    public abstract void startUrl(int quality);

    public abstract int getFocus();

    public abstract void deinit();

    public abstract void destroy();

    public abstract boolean isVideoOut();

    public abstract boolean isSeekable();

    public abstract boolean canSeekable();

    public abstract void pause();

    public abstract void stop();

    public abstract void setVolume(int volume);

    public abstract int getVolume();

    public abstract float getRate();

    public abstract void setRate(float rate);

    public abstract void setOnVideoChangeListener(VideoChangeLitener listener);

    public abstract void seek(int offset);

    public abstract long getTime();

    public abstract float getPosition();

    public abstract void setposition(float pos);

    public abstract void setTime(long time);

    public abstract int getPlayerState();

    public abstract void setMute(boolean mute);

    public abstract void setFixedSize(int width, int height);

    public abstract void setOnSurfaceTouchListener(View.OnTouchListener listener);

    public abstract boolean isNowPlaying();

    public abstract boolean isPlaying();

    public abstract void startTalk();

    public abstract void stopTalk();

    public abstract long getLength();

    public abstract boolean takeSnapShot(String path, int width, int height);
}
