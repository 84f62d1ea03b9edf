/*
 * Builds one FrameLayout that stacks the VLC video view, a cover image and a centred spinner, and
 * the cover hides the video until the player reports a load. setMediaUrl and playGroup start
 * playback. The player's VideoChangeLitener callbacks then drive the state: onLoadComplet sets
 * isPlayerReady, hides the cover and spinner and applies a deferred seek, while onError and onEnd
 * clear readiness and bring the cover back. mediaUrl and needsRestart together let
 * restartPlayerAsync play the last URL again after a release.
 */
package app.cameraplay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.video.VideoViewBattery16to9;

/**
 * Replay player of a battery camera or doorbell: plays a record URL (cloud m3u8 or the card
 * relay) in a VLC video view under a cover picture and a progress spinner.
 */
public class CameraPlayView implements VideoChangeLitener {

    public interface ScreenListener {
        void onPermissionDenied();

        void onFullscreenEnter();

        void onFullscreenExit();
    }

    private final Activity activity;
    private final Camera camera;
    private final int type;
    public final FrameLayout rootView;
    public final VideoViewBattery16to9 playerView;
    private final ImageView coverView;
    private final ProgressBar progressView;
    /**
     * True only from onLoadComplet until the next new URL, error, end, release or initReplay2.
     */
    public boolean isPlayerReady;
    public float seekPosition;
    /**
     * A seek asked for before the media has loaded is kept in seekPosition and applied by
     * onLoadComplet only while this flag is set, and then only once.
     */
    public boolean seekPending;
    public List<GroupListBean.GroupInfo> groupList;
    public GroupListBean.GroupInfo selectedGroup;
    /**
     * Set through setNeedsRestart and used up by the first restartPlayerAsync that finds a URL.
     */
    private boolean needsRestart;
    private boolean snapshotAllowed = true;
    /**
     * The last URL given to setMediaUrl; it is null after switchToLive or a null URL, and then a
     * restart has nothing to replay.
     */
    private String mediaUrl;
    private ScreenListener screenListener;
    private ReplayControlCallback timeListener;
    private FunctionViewController functionController;

    /** type: 1 = replay. */
    public CameraPlayView(Activity activity, Camera camera, int type) {
        this.activity = activity;
        this.camera = camera;
        this.type = type;
        rootView = new FrameLayout(activity);
        playerView = new VideoViewBattery16to9(activity);
        coverView = new ImageView(activity);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressView = new ProgressBar(activity);
        // Children added later draw on top, so this order puts the cover over the video and the
        // spinner over both.
        rootView.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView.setVisibility(View.GONE);
        // The media is bound to the camera's device id and the listener is attached before any URL
        // is played, so the first load callback reaches this object.
        playerView.initMedia(camera.deviceId);
        playerView.setOnChangeListener(this);
        // The view starts with the default device picture showing.
        showDefaultCover();
    }

    public View getRootView() {
        return rootView;
    }

    public VideoViewBattery16to9 getPlayerView() {
        return playerView;
    }

    public CameraPlayView getDelegate() {
        return this;
    }

    public CameraPlayView getOrientationHelper() {
        return this;
    }

    public void bind(Camera camera, FunctionViewController controller) {
        // Only the controller is stored; the camera argument is not kept.
        functionController = controller;
    }

    public void updateLayout(Camera camera, FunctionViewController controller) {
        functionController = controller;
        rootView.requestLayout();
    }

    public void setFunctionController(FunctionViewController controller) {
        functionController = controller;
    }

    public void setScreenListener(ScreenListener listener) {
        screenListener = listener;
    }

    public void setTimeListener(ReplayControlCallback listener) {
        timeListener = listener;
    }

    public void initReplay2() {
        // Clears readiness and shows the cover again but does not stop the player.
        isPlayerReady = false;
        showCover();
    }

    /** Starts playing url; null only stops. */
    public void setMediaUrl(String url) {
        mediaUrl = url;
        // Readiness is cleared before the new media starts, so isPlayerReady stays false until
        // this URL reports loaded.
        isPlayerReady = false;
        if (url == null) {
            playerView.stop();
            return;
        }
        // The spinner stays up until onLoadComplet or a full buffer hides it.
        progressView.setVisibility(View.VISIBLE);
        playerView.preparePlayer(url);
        playerView.play(0);
    }

    public void playGroup(GroupListBean.GroupInfo group) {
        selectedGroup = group;
        // The group's picture goes on the cover before playback starts, so it shows until the
        // first frame. A null group stops playback but keeps whatever cover was already showing.
        if (group != null && group.intraPicture != null) setCoverImage(group.intraPicture);
        setMediaUrl(group == null ? null : group.m3u8Url);
    }

    public boolean isPlayerReady() {
        return isPlayerReady;
    }

    public void setNeedsRestart(boolean restart) {
        needsRestart = restart;
    }

    public void releasePlayer() {
        playerView.stop();
        isPlayerReady = false;
    }

    public void stopPlayback() {
        releasePlayer();
        showCover();
    }

    public void pausePlayback() {
        playerView.pause();
    }

    /** Plays the last URL again if the player was released for a restart. */
    public void restartPlayerAsync() {
        // The flag is cleared before posting, so repeated calls replay only once. The replay is
        // posted to the view's queue, so setMediaUrl runs later on the UI thread instead of inside
        // the caller.
        if (needsRestart && mediaUrl != null) {
            needsRestart = false;
            rootView.post(() -> setMediaUrl(mediaUrl));
        }
    }

    public void switchToLive() {
        // The URL is cleared first, so a later restartPlayerAsync will not bring back the old
        // record.
        mediaUrl = null;
        stopPlayback();
    }

    public void showCover() {
        coverView.setVisibility(View.VISIBLE);
    }

    public void showDefaultCover() {
        coverView.setImageResource(R.mipmap.ic_device_default);
        showCover();
    }

    public void setCoverImage(String url) {
        // A null URL falls back to the default picture; any other URL is loaded into the cover by
        // Glide, which fills it in later.
        if (url == null) resetCoverImage();
        else Glide.with(activity).load(url).into(coverView);
    }

    public void resetCoverImage() {
        coverView.setImageResource(R.mipmap.ic_device_default);
    }

    public void resetPlayIcons() {
        progressView.setVisibility(View.GONE);
    }

    public void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    public void setSnapshotAllowed(boolean allowed) {
        snapshotAllowed = allowed;
    }

    public void exitFullscreen() {
        // This acts only in landscape. In portrait nothing changes and the listener is not called.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (screenListener != null) screenListener.onFullscreenExit();
        }
    }

    @Override
    public void onLoadComplet() {
        // Readiness is set and the cover and spinner are hidden; then a seek stored while loading
        // is applied, with its flag cleared first so it runs once.
        isPlayerReady = true;
        progressView.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        if (seekPending) {
            seekPending = false;
            playerView.setposition(seekPosition);
        }
    }

    @Override
    public void onTimeChange(long time) {
        if (timeListener != null) timeListener.onTimeChange(time);
    }

    @Override
    public void onError() {
        isPlayerReady = false;
        resetPlayIcons();
        showCover();
    }

    @Override
    public void onEnd() {
        isPlayerReady = false;
        showCover();
    }

    @Override
    public void onVideoStop() {
        resetPlayIcons();
    }

    @Override
    public void onSurfaceChange() {
    }

    @Override
    public void onFirstBufferChanged(float buffering) {
        // Only a first buffer reaching 100 hides the spinner; lower values leave it as it is.
        if (buffering >= 100f) progressView.setVisibility(View.GONE);
    }

    @Override
    public void onBufferChanged(float buffering) {
        // For example a buffer of 40 shows the spinner and 100 hides it.
        progressView.setVisibility(buffering >= 100f ? View.GONE : View.VISIBLE);
    }
}
