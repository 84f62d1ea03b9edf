/*
 * Drives a live stream that has to be set up on demand. startStateWatcher resets the retry count
 * and calls startReadyPoll, which asks the service helper to wake the camera and connect to it,
 * with this object as the link callback. The link callbacks are moved onto a main-thread handler
 * and are dropped once stopLivePlayback has cleared pollActive. A successful link points the VLC
 * media at a loopback TCP port; a failed connect or a player error goes to scheduleRetry, which
 * waits 2 s between tries. onLoadComplet marks the stream as playing and restores the full retry
 * budget.
 */
package app.cameraplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.video.VideoViewBattery16to9;

/**
 * Live player of a battery camera: wakes and connects the camera, relays its stream to the VLC
 * view through the local socket server, and retries a failed connect a few times.
 */
public class CameraPlayView2 implements VideoChangeLitener, LinkInfo.MessageCallback {

    public interface PlayCallback {
        void onPermissionDenied();

        void onTimeUpdate();

        void onEnterFullscreen();

        void onExitFullscreen();
    }

    /** The still picture shown while the video is not playing. */
    public static class CoverView extends ImageView {
        public CoverView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
        }

        public void show() {
            setVisibility(VISIBLE);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    /**
     * Because retries is compared before it is incremented, at most three retries follow the first
     * attempt.
     */
    private static final int MAX_RETRY = 3;
    private final Activity activity;
    private final Camera camera;
    private final FrameLayout rootView;
    private final VideoViewBattery16to9 videoView;
    private final CoverView coverView;
    private final ProgressBar progressView;
    /**
     * This handler on the main looper both delays the retries and moves the link callbacks onto
     * the UI thread; stopLivePlayback empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayCallback listener;
    private int retries;
    private int talkMode;
    private boolean speakEnabled = true;
    /**
     * True from onLoadComplet until a stop, pause, error, end or video-stop callback;
     * restartPlayback reconnects only while it is false.
     */
    private boolean playing;
    /**
     * Set from startReadyPoll until stopLivePlayback; link callbacks that arrive after a stop are
     * ignored because of it.
     */
    private boolean pollActive;

    public CameraPlayView2(Activity activity, Camera camera, FunctionViewController controller) {
        this.activity = activity;
        this.camera = camera;
        rootView = new FrameLayout(activity);
        videoView = new VideoViewBattery16to9(activity);
        coverView = new CoverView(activity);
        coverView.setImageResource(R.mipmap.ic_device_default);
        progressView = new ProgressBar(activity);
        rootView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Later children draw on top, so the cover hides the video and the spinner sits over both.
        rootView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnChangeListener(this);
    }

    public View getRootView() {
        return rootView;
    }

    public VideoViewBattery16to9 getVideoView() {
        return videoView;
    }

    public CoverView getCoverView() {
        return coverView;
    }

    public void setListener(PlayCallback listener) {
        this.listener = listener;
    }

    public void setTalkMode(int mode) {
        talkMode = mode;
    }

    public void setSpeakEnabled(boolean enabled) {
        speakEnabled = enabled;
    }

    /** Wakes and connects the camera; playing starts when the link is up. */
    public void startReadyPoll() {
        // The gate is opened before connecting, so callbacks from this connect attempt are
        // accepted.
        pollActive = true;
        progressView.setVisibility(View.VISIBLE);
        MainApplication.getInstance().getServiceHelper().wakeUpCamera(camera.deviceId);
        MainApplication.getInstance().getServiceHelper().connectDevice(camera.deviceId, this);
    }

    public void startStateWatcher() {
        // Resetting the count gives a fresh watcher the full budget of retries.
        retries = 0;
        startReadyPoll();
    }

    public void scheduleRetry() {
        // Trace: retries goes 0, 1 and 2, and each of these posts startReadyPoll after 2000 ms; at
        // 3 the test fails (the count becomes 4), the spinner is hidden and no further attempt is
        // made.
        if (retries++ < MAX_RETRY) handler.postDelayed(this::startReadyPoll, 2000);
        else progressView.setVisibility(View.GONE);
    }

    public void restartPlayback() {
        // Does nothing while the stream is playing.
        if (!playing) startStateWatcher();
    }

    public void stopLivePlayback() {
        pollActive = false;
        // Removes every pending retry and posted link callback from this handler, and the cleared
        // pollActive turns away any callback posted later.
        handler.removeCallbacksAndMessages(null);
        videoView.stop();
        playing = false;
        coverView.show();
        progressView.setVisibility(View.GONE);
    }

    public void pauseVideo() {
        videoView.pause();
        playing = false;
    }

    public void release() {
        stopLivePlayback();
        // Stops first, which also cancels the handler work, and only then releases the video view.
        videoView.release();
    }

    public void exitFullscreen() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (listener != null) listener.onExitFullscreen();
        }
    }

    @Override
    public void onConnectSuccess(LinkInfo linkInfo) {
        // pollActive is checked inside the posted task, so a stop that happens between the
        // callback and the run still wins.
        handler.post(() -> {
            if (!pollActive) return;
            videoView.initMedia(camera.deviceId);
            VlcMedia media = videoView.getCustomMedia();
            // The media is set up for this device at 1920×1080, pointed at the loopback TCP port
            // it reports, and played at the camera's current quality.
            media.init(0, camera.deviceId, "", 1920, 1080);
            media.initPlayer("tcp://127.0.0.1:" + media.getPort());
            media.play(camera.getCurrentQuality(), false);
        });
    }

    @Override
    public void onConnectFail(String deviceId, int code) {
        handler.post(() -> {
            // Failures are retried only while the watcher is active; the error code is not used.
            if (pollActive) scheduleRetry();
        });
    }

    @Override
    public void onLoadComplet() {
        playing = true;
        // A successful load resets the count, so later errors get the full number of retries
        // again.
        retries = 0;
        progressView.setVisibility(View.GONE);
        coverView.hide();
    }

    @Override
    public void onTimeChange(long time) {
        if (listener != null) listener.onTimeUpdate();
    }

    @Override
    public void onError() {
        playing = false;
        coverView.show();
        // A player error uses the same retry budget as a failed connect and reconnects through
        // startReadyPoll.
        scheduleRetry();
    }

    @Override
    public void onEnd() {
        playing = false;
        coverView.show();
    }

    @Override
    public void onVideoStop() {
        playing = false;
    }

    @Override
    public void onSurfaceChange() {
    }

    @Override
    public void onFirstBufferChanged(float buffering) {
    }

    @Override
    public void onBufferChanged(float buffering) {
        // The spinner shows while the buffer is below 100 and hides at 100 or more.
        progressView.setVisibility(buffering >= 100f ? View.GONE : View.VISIBLE);
    }
}
