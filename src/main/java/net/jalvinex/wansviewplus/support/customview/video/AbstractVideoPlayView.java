/*
 * Base player view that the live, playback and landscape screens code against; nearly every method
 * here has an empty body or returns a fixed 0, false, null or 1, and subclasses override the ones
 * their media supports. setup, initVideo and initPlayback only copy their arguments into protected
 * fields that subclasses read when they build the media, and the six-argument initPlayer runs all
 * three in that order. Many methods are second names that forward to another method here, so
 * overriding the target changes every alias that reaches it, for example canSeek to canSeekable to
 * isSeekable.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;

import listener.VideoTouchListener;
import record.RecordDataFactory;

public class AbstractVideoPlayView extends FrameLayout {

    /**
     * Frame size in pixels; it stays 0 until setup sets it to 1920 by 1080.
     */
    public int videoWidth;
    public int videoHeight;
    protected int fullAdapter = 0;
    protected VideoTouchListener touchListener;
    protected VideoTouchListener videoTouchListener;
    protected android.view.View hostView = this;
    /**
     * sessionId and channelNo are filled by initVideo, and playType by initPlayback or
     * setRecordSourceType; the media and surface sizes are never written here and stay 0 unless a
     * subclass sets them.
     */
    protected int sessionId, channelNo, playType, mediaWidth, mediaHeight, surfaceWidth, surfaceHeight;
    protected String deviceHandle;
    protected boolean usePrivateMedia, hardwareDecode;
    protected long time = 0;
    protected int channel;
    protected String deviceId;
    protected Camera camera;
    protected boolean privateMode;
    protected Context context;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread whichever thread
     * posts it.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public AbstractVideoPlayView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AbstractVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbstractVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Returns 0 whatever the time field holds, and setTime stores nothing, so a subclass must
     * override both to keep a position.
     */
    public long getTime() {
        return 0;
    };

    public void setTime(long time) {};

    public CustomMedia getCustomMedia() {
        return null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlayerState() {
        return 0;
    };

    public float getRate() {
        return 0;
    };

    public long getLength() {
        return 0;
    };

    public float getPosition() {
        return 0;
    };

    public void setposition(float pos) {};

    public float getMaxScale() {
        return 1;
    };

    public void setMaxScale(float maxScale) {};

    public void initPlayer(String uri) {};

    public void setEnableDoubleTap(boolean enabled) {

    }

    public void play() {

    }

    public void resume() {

    }

    public int getScaleMode(int landscape) {
        return 0;
    }

    public void setScaleFactor(float scale) {};

    public void setOnScaleCallback(ScaleFrameLayout.ScaleCallback callback) {}

    public void pause() {

    }

    public void stop() {

    }

    public void reset() {

    }

    public void destroy() {

    }

    /**
     * Records the channel and device and looks the Camera up in the application's device cache;
     * sub goes to privateMode and ss is not used here.
     */
    public void setup(int chn, String deviceId, String uri, boolean sub, boolean ss) {
        this.privateMode = sub;
        channel = chn;
        this.deviceId = deviceId;
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // default stream resolution
        videoWidth = 1920;
        videoHeight = 1080;
    }

    public void setVolume(int newVolume) {

    }

    public int getVolume() {
        return 0;
    }

    public void setMute(boolean mute) {

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getFullAdapter() {
        return 0;
    }

    public void setFullAdapter(int adapter) {

    }

    public boolean isSeekable() {
        return false;
    }

    public void setLooping(boolean looping) {

    }

    public void prepare() {

    }

    public void setOnChangeListener(VideoChangeLitener litener) {

    }

    public boolean isPlaying() {
        return false;
    }

    public void seekTo(int currentVlueCM) {

    }

    public void setPlayerStatus(int status_fileplaying) {

    }

    public void setCover(Bitmap bitmap) {

    }

    public void setCover(String url) {

    }

    public void setCover(int resId) {

    }

    /**
     * Stores the same listener in both fields so subclasses reading either one see it; passing
     * null clears both.
     */
    public void setOnVideoTouchListener(VideoTouchListener videoTouchListener) {
        touchListener = videoTouchListener;
        this.videoTouchListener = videoTouchListener;
    }

    public int getCoverVisible() {
        return 0;
    }

    public void setCoverVisible(int videoCoverVisible) {

    }

    public void setRate(float playRate) {

    }

    // The player API below is served under two sets of names by the subclasses (e.g. initVideo /
    // initPlayback, takeSnapShot / takeSnapshot); each second name passes on to the first.

    /** Keeps the session, channel and decoder choice; subclasses start the media. */
    public void initVideo(int sessionId, int channelNo, String url, String secondUrl, boolean privateMedia, boolean hardwareDecode) {
        this.sessionId = sessionId;
        this.channelNo = channelNo;
        this.usePrivateMedia = privateMedia;
        this.hardwareDecode = hardwareDecode;
        // Copies the device id set by setup or setDeviceId, which is null if neither has run, so
        // the six-argument initPlayer calls setup first.
        this.deviceHandle = deviceId;
    }

    /**
     * Only the channel and stream type are kept; the address, authentication and audio and video
     * flags are not stored here.
     */
    public void initPlayback(int channel, int streamType, String address, String authentication, boolean playAudio, boolean playVideo) {
        this.channel = channel;
        this.playType = streamType;
    }

    /**
     * The second url is dropped; only the single-url initPlayer is called.
     */
    public void initPlayer(String url, String secondUrl) {
        initPlayer(url);
    }

    public void startUrl(int index) {
    }

    /**
     * The stream type is passed on unchanged as the index for startUrl.
     */
    public void startPlayback(int streamType) {
        startUrl(streamType);
    }

    /**
     * stopPlayback, pausePlayback and destroyMedia forward to stop, pause and destroy, which are
     * empty here.
     */
    public void stopPlayback() {
        stop();
    }

    public void pausePlayback() {
        pause();
    }

    public void destroyMedia() {
        destroy();
    }

    /**
     * An int second argument goes to playChannel and a boolean one to playStream, so the overload
     * chosen at the call site decides which hook runs.
     */
    public void play(int index, int value) {
        playChannel(index, value);
    }

    public void play(int index, boolean value) {
        playStream(index, value);
    }

    public void playChannel(int channel, int streamType) {
    }

    public void playStream(int streamType, boolean mute) {
    }

    public void seek(int time) {
    }

    public boolean canSeekable() {
        return isSeekable();
    }

    /**
     * canSeek reaches isSeekable through canSeekable, and the base answer is false.
     */
    public boolean canSeek() {
        return canSeekable();
    }

    /**
     * Reports false, meaning no snapshot was written, until a subclass overrides it; takeSnapshot
     * returns the same result.
     */
    public boolean takeSnapShot(String path, int width, int height) {
        return false;
    }

    public boolean takeSnapshot(String path, int width, int height) {
        return takeSnapShot(path, width, height);
    }

    public boolean isNowPlaying() {
        return isPlaying();
    }

    public void initAudioPlay(boolean open) {
    }

    public void setAudioEnabled(boolean open) {
        initAudioPlay(open);
    }

    public void ptzControl(int cmd) {
    }

    public int changeFocus(int cmd) {
        return 0;
    }

    /**
     * secondPath is ignored; only the single-path setCover runs.
     */
    public void setCover(String path, String secondPath) {
        setCover(path);
    }

    public void loadCover(String timestamp, String deviceId) {
    }

    public void setDefaultCover() {
    }

    public void showDefaultCover() {
        setDefaultCover();
    }

    public void setScale(float scale) {
    }

    /**
     * The base version applies the scale through setScale with no animation.
     */
    public void setScaleWithAnimation(float scale) {
        setScale(scale);
    }

    public void resetScale() {
    }

    /**
     * Passes the callback on cast to ScaleCallback, so the object given must also implement that
     * type or the cast throws ClassCastException.
     */
    public void setOnScaleCallback(ScaleFrameLayout.OnScaleCallback callback) {
        setOnScaleCallback((ScaleFrameLayout.ScaleCallback) callback);
    }

    public void switchToSingleMode() {
    }

    public void switchToDoubleMode() {
    }

    public void updateVisibleRegion() {
    }

    public void resetSurfaceView() {
    }

    public boolean isEnableDoubleTap() {
        return false;
    }

    public boolean isVideoOut() {
        return false;
    }

    // Names the replay/live screens use. mode 0 = live, 1 = playback; each player view builds its
    // media in the one of setup / initVideo / initPlayback it overrides.
    public void initPlayer(int mode, int recordType, String deviceId, String subId, boolean control, boolean live) {
        // Arguments are reused across the three steps: mode becomes channel and sessionId,
        // recordType becomes channelNo and playType, and live sets privateMode, usePrivateMedia
        // and hardwareDecode. Example: initPlayer(1, 2, "d", "s", false, true) leaves channel 1,
        // sessionId 1, channelNo 2, playType 2, deviceHandle "d" and all three flags true.
        setup(mode, deviceId, subId, live, control);
        initVideo(mode, recordType, deviceId, subId, live, live);
        // Runs last, so playType ends as recordType and replaces any earlier setRecordSourceType
        // value that isAvailableSpeed would read.
        initPlayback(mode, recordType, deviceId, subId, live, control);
    }

    /**
     * Has lasting effect only when called after the six-argument initPlayer, because that call
     * overwrites playType.
     */
    public void setRecordSourceType(int type) {
        playType = type;
    }

    /** Rate changes work on record files (cloud, card listing), not on device playback. */
    public boolean isAvailableSpeed() {
        // A playType equal to CARD_PLAYBACK gives false, and any other value gives true.
        return playType != RecordDataFactory.CARD_PLAYBACK;
    }

    public void setPlayUrl(String url, String secondUrl) {
        initPlayer(url, secondUrl);
    }

    public void resume(int index, int value) {
        play(index, value);
    }

    /**
     * release goes through destroyMedia to destroy, so overriding destroy covers all three names.
     */
    public void release() {
        destroyMedia();
    }

    /**
     * Entering and leaving full screen both just recompute the visible region.
     */
    public void onEnterFullScreen() {
        updateVisibleRegion();
    }

    public void onExitFullScreen() {
        updateVisibleRegion();
    }
}
