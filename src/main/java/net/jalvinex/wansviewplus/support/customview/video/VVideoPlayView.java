/*
 * Shows a camera video stream inside a zoomable frame, with a cover image laid over it. setupMedia
 * picks one of four CustomMedia players from hardwareDecode, HWUtil and playType, adds it to
 * surfaceFrame and attaches touchListener; most playback calls then go straight to that player, so
 * initPlayback (which calls setupMedia) must run before them. Double taps, the frame's
 * applyScaleAt callback and setScaleWithAnimation all share currentScale and end in
 * updateSurfaceLayout, which sizes and offsets the player through its margin layout params. Cover
 * methods load images into coverView and do nothing once a hosting Activity is destroyed.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import record.RecordDataFactory;

import java.io.File;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.CoverCallback;
import net.jalvinex.wansviewplus.support.core.api.LiveUiState;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.HWMedia;
import net.jalvinex.wansviewplus.support.core.video.player.HWUtil;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateReplayMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import app.util.TimeUtils;
import app.util.ImageLoader;

import logging.Logger;

import account.AccountManager;

/**
 * Registers itself with surfaceFrame in initView, so zoom gestures handled by the frame come back
 * through applyScaleAt.
 */
public class VVideoPlayView extends AbstractVideoPlayView implements ScaleFrameLayout.ScaleListener {
    public static final String TAG = "VVideoPlayView";

    public FrameLayout contentLayout;
    public ImageView coverView;

    /**
     * setupMedia sets source and media sizes to the same 1080 by 1920. The source/media ratios
     * used for visible percentages and layout size therefore come out as 1.
     */
    public int sourceWidth;
    public int sourceHeight;

    public ScaleFrameLayout surfaceFrame;
    public GestureDetector doubleTapDetector;
    public CustomMedia media;
    /**
     * updateSurfaceLayout resets defaultScale to 1 on every call. maxScale is the zoom a double
     * tap jumps to, and setMaxScale also passes it to surfaceFrame.
     */
    public float defaultScale = 1.0f;
    public float maxScale = 4.0f;
    /**
     * Last applied zoom, shared by the double-tap handler, applyScaleAt, scaleSurface,
     * setScaleWithAnimation and resetView.
     */
    public float currentScale = defaultScale;

    public ScaleFrameLayout.OnScaleCallback scaleCallback;

    public boolean doubleTapEnabled = true;
    /**
     * Computed in setupMedia and copied to surfaceFrame each time playback starts. Stop and pause
     * always turn zoom and drag off, whatever this holds.
     */
    public boolean scalable = true;


    public VVideoPlayView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Zoom and drag stay off from inflation until a play call turns them on using scalable.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_full_size_player, this);
        contentLayout = findViewById(R.id.layout_content);
        coverView = findViewById(R.id.iv_cover);
        surfaceFrame = findViewById(R.id.player_surface_frame);
        surfaceFrame.setScaleListener(this);
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    /**********************************************接口实现******************************************************/
    @Override
    public void startPlayback(int streamType) {
        if (media != null) {
            media.startUrl(streamType);
        }
        surfaceFrame.setScalable(scalable);
        surfaceFrame.setDragable(scalable);
    }

    @Override
    public void stopPlayback() {
        if (media != null) {
            media.stop();
        }
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    @Override
    public boolean takeSnapshot(String filename, int width, int height) {
        return media.takeSnapShot(filename, width, height);
    }

    public void setupMedia(String address, String authentication) {
        if (camera != null) {
            // Zoom is turned off for cameras that report focus or double-frame support. With a
            // null camera, scalable keeps its previous value, which starts as true.
            scalable = !(camera.isSupportFocus() || camera.isSupportDoubleFrames());
            surfaceFrame.setScalable(scalable);
            surfaceFrame.setDragable(scalable);
        }
        sourceWidth = 1080;
        sourceHeight = 1920;
        mediaWidth = 1080;
        mediaHeight = 1920;

        // The old player is released before it is replaced, and the frame is emptied so that only
        // the new player view is its child.
        if (media != null) {
            media.deinit();
        }
        surfaceFrame.removeAllViews();

        // Player choice: with hardwareDecode it is HWMedia when HWUtil allows it, otherwise
        // PrivateMedia; without it, PrivateReplayMedia for the PRIVATE_REPLAY play type, otherwise
        // VlcMedia2.
        if (hardwareDecode) {
            if (HWUtil.INSTANCE.useHW()) {
                media = new HWMedia(context);
            } else {
                media = new PrivateMedia(context);
            }
        } else {
            if (playType == RecordDataFactory.PRIVATE_REPLAY) {
                media = new PrivateReplayMedia(context);
            } else {
                media = new VlcMedia2(context);
            }
        }
        surfaceFrame.addView(media);

        // The player gets the fixed 1080 by 1920 media size set above. updateSurfaceLayout later
        // calls setFixedSize with the same numbers.
        media.init(channel, playType, address, authentication, mediaWidth, mediaHeight);
        media.setOnSurfaceTouchListener(touchListener);

        // Resets frame zoom and posts a fit. Layout is applied only after the view has been
        // measured.
        updateVisibleRegion();

        // A new detector is built on each setupMedia. touchListener, which feeds it, is attached
        // only here, so the detector exists before any touch reaches it.
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                // Toggles between the two zoom levels around the tap point. With defaultScale 1
                // and maxScale 4, a tap at scale 1 zooms to 4, and the next tap returns to 1. Any
                // scale other than 1, even one set by pinching, goes back to 1.
                if (currentScale != defaultScale) {
                    applyScaleAt(currentScale, defaultScale, e.getX(), e.getY());
                    currentScale = defaultScale;
                } else {
                    applyScaleAt(currentScale, maxScale, e.getX(), e.getY());
                    currentScale = maxScale;
                }
                // surfaceFrame does not see the change made by applyScaleAt, so its scale is
                // synced here. The callback gets both the changed and the finished event because a
                // double tap is a single complete step.
                surfaceFrame.syncScale(currentScale);
                if (scaleCallback != null) {
                    scaleCallback.onScaleChanged(currentScale);
                    scaleCallback.onScaleFinished(currentScale);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * tapCount counts consecutive two-finger pointer-down events, and lastTapTime is when the most
     * recent one came.
     */
    private int tapCount;
    private long lastTapTime;

    public final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int pointerCount = motionEvent.getPointerCount();
            int actionId = motionEvent.getActionMasked();
            // Trace: second fingers land at 0 ms, 300 ms and 900 ms. tapCount goes 1, then 2, then
            // back to 1 because the gap is over 500 ms. It stops rising at 4. A pointer-down with
            // any other pointer count resets it to 0.
            if (actionId == MotionEvent.ACTION_POINTER_DOWN) {
                if (pointerCount == 2) {
                    long currentTime = System.currentTimeMillis();
                    if (tapCount == 0) {
                        tapCount++;
                    } else {
                        if (currentTime - lastTapTime > 500) {
                            tapCount = 1;
                        } else if (tapCount == 4) {

                        } else if (tapCount < 4) {
                            tapCount++;
                        }
                    }
                    lastTapTime = currentTime;
                } else {
                    tapCount = 0;
                }
            }

            // Every event goes to videoTouchListener first, whether or not the frame allows zoom.
            if (videoTouchListener != null) {
                videoTouchListener.onVideoTouch(motionEvent);
            }
            // Double taps are acted on only while double tap is enabled and the frame currently
            // allows zoom, which play calls turn on and stop or pause turn off.
            if (doubleTapEnabled && surfaceFrame.isScaleEnabled()) {
                doubleTapDetector.onTouchEvent(motionEvent);
            }
            // Returns true to claim the whole gesture, so the player receives the later move and
            // up events.
            return true;
        }
    };

    /**
     * Zero for both scales picks the fit branch of updateSurfaceLayout, which centres the player
     * at scale 1.
     */
    public final void fitSurface() {
        updateSurfaceLayout(0, 0, 0, 0);
    }

    /**
     * Uses currentScale as the previous scale and (0, 0) as the pivot, so the offset from the
     * pivot is always 0.
     */
    public final void scaleSurface(float scale) {
        updateSurfaceLayout(currentScale, scale, 0, 0);
    }

    /**
     * Fits a portrait box into contentLayout, sizes the player to that box times the scale, and
     * sets margins that either centre it or move it around the pivot. It has no effect until
     * contentLayout has a non-zero size.
     */
    private void updateSurfaceLayout(float preScale, float scale, float pointx, float pointy) {
        int panelWidth = contentLayout.getWidth();
        int panelHeight = contentLayout.getHeight();

        int visibleWidth = contentLayout.getWidth();
        int visibleHeight = contentLayout.getHeight();
        // Before the first layout pass, getWidth and getHeight return 0. Returning here keeps
        // zero-size layout params off the player, and the fit posted by updateVisibleRegion runs
        // again once the view has a size.
        if ((visibleWidth * visibleHeight == 0)
                || (mediaWidth * mediaHeight == 0)
                || (sourceWidth * sourceHeight == 0)) {
            Logger.error(TAG, "Invalid surface size");
            return;
        }
        // The player box has this fixed width-to-height ratio. Example: a 1200 by 1000 panel gives
        // ratio 1.2, which is larger, so the width becomes (int)(1000 × 0.5625) = 562 and the
        // height stays 1000. A 500 by 1000 panel gives 0.5, so the height becomes 888.
        final double aspectRatio = 0.5625;
        final double ratio = visibleWidth / (double) visibleHeight;
        //先计算布局，确定displaySize,视频大小不改变，改变播放布局大小
        if (ratio > aspectRatio) {
            visibleWidth = (int) (visibleHeight * aspectRatio);
        } else {
            visibleHeight = (int) (visibleWidth / aspectRatio);
        }

        media.setFixedSize(mediaWidth, mediaHeight);
        // The media/source ratio is 1 here, so for the 1200 by 1000 example the width is ceil(1080
        // × 562 / 1080) = 562 and the height is 1000 before scaling.
        double width = Math.ceil((double) (mediaWidth * visibleWidth) / sourceWidth);
        double height = Math.ceil((double) (mediaHeight * visibleHeight) / sourceHeight);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) media.getLayoutParams();

        Rect panelRect = new Rect();
        contentLayout.getGlobalVisibleRect(panelRect);

        // Each layout sets the minimum zoom back to 1, so the frame cannot pinch below the fitted
        // size.
        defaultScale = 1;
        surfaceFrame.setMinScale(1);
        double marginLeft, marginTop;

        Logger.debug("changeSurfaceSize", "preScale:" + preScale + "\tscale:" + scale + "\tdefaultScale:" + defaultScale);
        if (preScale == 0 && scale == 0) {
            Logger.debug("changeSurfaceSize", "==========1============");
            // The player's left and top are set to 0 first, so the getLeft and getTop values added
            // below are 0 and the result is pure centring.
            media.setLeft(0);
            media.setTop(0);
            scale = defaultScale;
            surfaceFrame.syncScale(scale);
            currentScale = scale;
            int visibleScaleWidth = (int) (visibleWidth * scale);
            int visibleScaleHeight = (int) (visibleHeight * scale);

            // Example: a 1200-wide panel with a 562-wide box gives left = 600 − 281 = 319. The
            // panel is wider, so the margin is max(319, 0) = 319. When the box is wider than the
            // panel, the margin is clamped to 0 or below instead.
            int left = (panelWidth / 2) - visibleScaleWidth / 2;
            left += media.getLeft();
            Logger.error("====gpr==", "getLeft:" + media.getLeft() + "; getTop:" + media.getTop());
            if (panelWidth > visibleScaleWidth) {
                marginLeft = Math.max(left, 0);
            } else {
                marginLeft = Math.min(left, 0);
            }

            int top = (panelHeight / 2) - visibleScaleHeight / 2;
            top += media.getTop();
            if (panelHeight > visibleScaleHeight) {
                marginTop = Math.max(top, 0);
            } else {
                marginTop = Math.min(top, 0);
            }
        } else {
            Logger.debug("changeSurfaceSize", "==========3============");
            // The view is shifted by the scale change times the pivot, damped by 0.95. Zooming
            // from 1 to 4 at x = 600 gives ceil(−3 × 600 × 0.95) = −1710, which is added to the
            // player's current left.
            float changeRatio = preScale - scale;
            int scrollX = (int) Math.ceil(changeRatio * pointx * 0.95f);
            int scrollY = (int) Math.ceil(changeRatio * pointy * 0.95f);

            Logger.debug("testaaaaa", "pivotX:" + pointx);
            int left = scrollX + media.getLeft();
            float top = scrollY + media.getTop();
            Logger.error("====gpr==", "getLeft:" + media.getLeft() + "; getTop:" + media.getTop());

            // Clamping happens only when zooming out or keeping the same scale. When zooming in,
            // the shifted margins are used as they are.
            if (preScale >= scale) {
                float maxLeft = panelWidth - visibleWidth * scale;
                float maxTop = panelHeight - visibleHeight * scale;
                float offsetTop = maxTop - (panelHeight - visibleHeight) / 2f;
                if (ratio > aspectRatio) {
                    top = Math.min(0, Math.max((int) maxTop, top));
                    if (panelWidth > visibleWidth * scale) {
                        // If the scaled box is narrower than the panel, left stays between
                        // maxLeft1 and minLeft. At scale 1 in the 1200 by 1000 example both equal
                        // 319, so the player snaps back to centre.
                        int minLeft = (panelWidth - visibleWidth) / 2;
                        int maxLeft1 = (int) (panelWidth - visibleWidth * scale - minLeft);
                        left = Math.min(minLeft, Math.max(maxLeft1, left));
                    } else {
                        left = Math.min(0, Math.max((int) maxLeft, left));
                    }
                } else {
                    // In the taller-panel case, left is held between the panel width minus the
                    // scaled width and 0, and top is clamped like left in the wider-panel case.
                    left = Math.min(0, Math.max((int) maxLeft, left));
                    if (panelHeight > visibleHeight * scale) {
                        top = Math.min((panelHeight - visibleHeight) / 2, Math.max(offsetTop, top));
                    } else {
                        top = Math.min(0, Math.max((int) maxTop, top));
                    }
                }
            }
            marginLeft = left;
            marginTop = top;
        }
        // The size grows with the scale while the margins place it, so zoom is done by enlarging
        // the player view inside the frame.
        layoutParams.width = (int) (width * scale);
        layoutParams.height = (int) (height * scale);
        layoutParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        Logger.error("====gpr==", "marginLeft:" + marginLeft + "; marginTop:" + marginTop);
        media.setLayoutParams(layoutParams);
        media.invalidate();
    }

    @Override
    public void applyScaleAt(float preScale, float scale, float pointx, float pointy) {
        // currentScale is set before the layout runs, so later scaleSurface calls use this scale
        // as their previous scale.
        currentScale = scale;
        updateSurfaceLayout(preScale, scale, pointx, pointy);
    }

    @Override
    public boolean canSeek() {
        return media.canSeekable();
    }

    @Override
    public int changeFocus(int focus) {
        if (media != null) {
            return media.changeFocus(focus);
        }
        return 0;
    }

    /**
     * The visible percentages come to 1 with the fixed sizes. The fit is posted rather than called
     * directly so it runs after the pending layout and sees real panel sizes.
     */
    @Override
    public void updateVisibleRegion() {
        surfaceFrame.resetScale();
        surfaceFrame.setVisibleWPct((float) sourceWidth / mediaWidth);
        surfaceFrame.setVisibleHPct((float) sourceHeight / mediaHeight);

        // Posted to surfaceFrame's message queue, so fitSurface runs on the UI thread after the
        // current pass.
        surfaceFrame.post(this::fitSurface);
    }

    @Override
    public void destroyMedia() {
        if (media != null) {
            media.destroy();
        }
    }

    @Override
    public int getCoverVisible() {
        if (coverView == null) {
            return View.GONE;
        } else {
            return coverView.getVisibility();
        }
    }

    @Override
    public CustomMedia getCustomMedia() {
        return media;
    }

    @Override
    public int getFullAdapter() {
        return 1;
    }

    @Override
    public long getLength() {
        return media.getLength();
    }

    @Override
    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public int getPlayerState() {
        // Returns 0 before any player exists. Getters without a null check, such as getLength or
        // getTime, need setupMedia to have run first.
        if (media == null) {
            return 0;
        }
        return media.getPlayerState();
    }

    @Override
    public float getPosition() {
        return media.getPosition();
    }

    @Override
    public float getRate() {
        return media.getRate();
    }

    @Override
    public long getTime() {
        return media.getTime();
    }

    @Override
    public int getVolume() {
        return media.getVolume();
    }

    @Override
    public void initPlayback(int channel, int streamType, String address, String authentication, boolean live, boolean control) {
        super.initPlayback(channel, streamType, address, authentication, live, control);
        // Live video is decoded by the app's own players (as initVideo's hardwareDecode); the rest by VLC.
        hardwareDecode = live;
        // A new player is built on every initPlayback, and the previous one is deinitialised
        // inside setupMedia.
        setupMedia(address, authentication);
    }

    @Override
    public void setAudioEnabled(boolean playAudio) {
        if (media != null) {
            media.initAudioPlay(playAudio);
        }
    }

    @Override
    public void initPlayer(String authentication) {
        if (media != null) {
            media.initPlayer(authentication);
        }
    }

    @Override
    public boolean isEnableDoubleTap() {
        return doubleTapEnabled;
    }

    @Override
    public boolean isNowPlaying() {
        return media.isNowPlaying();
    }

    @Override
    public boolean isPlaying() {
        if (media == null) {
            return false;
        }
        return media.isPlaying();
    }

    @Override
    public boolean isSeekable() {
        return media.isSeekable();
    }

    @Override
    public boolean isVideoOut() {
        if (media == null) {
            return false;
        }
        return media.isVideoOut();
    }

    @Override
    public void pausePlayback() {
        if (media != null) {
            media.pause();
        }

        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    @Override
    public void setCover(Bitmap coverBitmap) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (context != null) {
            if (coverView != null) {
                ImageLoader.getInstance().loadBitmap(context, coverBitmap, coverView);
            }
        }
    }

    @Override
    public void setCover(int resId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (context != null) {
            if (coverView != null) {
                ImageLoader.getInstance().loadResource(context, resId, coverView);
            }
        }
    }

    @Override
    public void setCoverVisible(int visible) {
        // Posted through hostView, so the visibility change runs on the UI thread whichever thread
        // calls this.
        hostView.post(() -> setCoverVisibility(visible));
    }

    public final void setCoverVisibility(int visible) {
        if (coverView != null) {
            coverView.setVisibility(visible);
        }
    }

    @Override
    public void setEnableDoubleTap(boolean enableDoubleTap) {
        this.doubleTapEnabled = enableDoubleTap;
    }

    @Override
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        if (surfaceFrame != null) {
            surfaceFrame.setMaxScale(maxScale);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (media != null) {
            media.setMute(mute);
        }
    }

    @Override
    public void setOnChangeListener(VideoChangeLitener listener) {
        if (media != null) {
            media.setOnVideoChangeListener(listener);
        }
    }

    @Override
    public void setOnScaleCallback(ScaleFrameLayout.OnScaleCallback scaleCallback) {
        this.scaleCallback = scaleCallback;
        if (surfaceFrame != null) {
            surfaceFrame.setOnScaleCallback(scaleCallback);
        }
    }

    @Override
    public void setRate(float rate) {
        // Only rates from 1 to 8 inclusive are passed on. A rate of 0.5 or 10 is silently ignored.
        if (rate > 8 || rate < 1)
            return;
        if (media != null) {
            media.setRate(rate);
        }
    }

    @Override
    public void setTime(long time) {
        if (media != null) {
            media.setTime(time);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (media != null) {
            media.setVolume(volume);
        }
    }

    @Override
    public void setposition(float position) {
        if (media != null) {
            media.setposition(position);
        }
    }

    @Override
    public void playChannel(int channel, int streamType) {
        if (media != null) {
            media.play(channel, streamType);
        }
        surfaceFrame.setScalable(scalable);
        surfaceFrame.setDragable(scalable);
    }

    @Override
    public void playStream(int streamType, boolean keep) {
        if (media != null) {
            media.play(streamType, keep);
        }
        surfaceFrame.setScalable(scalable);
        surfaceFrame.setDragable(scalable);
    }

    @Override
    public void ptzControl(int control) {
        if (media == null) {
            return;
        }
        int controlValue = control;
        boolean isCenter = true;
        // Private and hardware players use their own direction codes
        if (media instanceof PrivateMedia || media instanceof HWMedia) {
            // Mapping: 1 and 3 swap, 2 and 4 swap, and these four send isCenter false. 5 stays 5,
            // while 8, 9, 10 and 11 become 3, 4, 1 and 2, all sending isCenter true. Any other
            // code becomes 0 with isCenter false. Other players receive the raw code with isCenter
            // true.
            switch (control) {
                case 1:
                    controlValue = 3;
                    isCenter = false;
                    break;
                case 2:
                    controlValue = 4;
                    isCenter = false;
                    break;
                case 3:
                    controlValue = 1;
                    isCenter = false;
                    break;
                case 4:
                    controlValue = 2;
                    isCenter = false;
                    break;
                case 5:
                    controlValue = 5;
                    break;
                case 8:
                    controlValue = 3;
                    break;
                case 9:
                    controlValue = 4;
                    break;
                case 10:
                    controlValue = 1;
                    break;
                case 11:
                    controlValue = 2;
                    break;
                default:
                    controlValue = 0;
                    isCenter = false;
                    break;
            }
        }
        media.ptzControl(controlValue, isCenter);
    }

    @Override
    public void setScaleWithAnimation(float scale) {
        // Scale 1 takes the full reset path, which clears the frame's zoom and centres the player.
        if (scale == 1.0f) {
            updateVisibleRegion();
        } else {
            surfaceFrame.setScale(scale);
            surfaceFrame.setVisibleWPct(sourceWidth / (float) mediaWidth);
            surfaceFrame.setVisibleHPct(sourceHeight / (float) mediaHeight);
            // The posted scaleSurface runs after currentScale is set below, so its previous and
            // new scales are equal. The pivot shift is therefore 0 and only the zoom-out clamping
            // moves the player.
            surfaceFrame.post(() -> scaleSurface(scale));
        }
        currentScale = scale;
    }

    @Override
    public void seekTo(int currentPosition) {
        if (media != null) {
            media.seek(currentPosition);
        }
    }

    @Override
    public void loadCover(String timestamp, String deviceId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        try {
            // The timestamp is read as whole seconds: "1700" gives videoTime 1700 and 1 700 000 ms
            // for date formatting in the camera's time zone. The cover path is
            // userDir/date/1700.jpg.
            int videoTime = Integer.parseInt(timestamp);
            String dateTime = TimeUtils.formatDate(videoTime * 1000L, camera.timeConfig.tzName);
            String covePath = MainApplication.fileIO.getUserDir(AccountManager.getInstance().getUserId())
                    + File.separator + dateTime + File.separator + videoTime + ".jpg";
            File file = new File(covePath);
            if (!file.exists()) {
                // A missing cover is downloaded to covePath. The callback may fire off the UI
                // thread, so showing it is posted through hostView.
                LiveUiState.instance.downloadCover(this.deviceId, dateTime, videoTime, new CoverCallback() {

                    @NonNull
                    @Override
                    public String getSavePath() {
                        return covePath;
                    }

                    @Override
                    public void onDownloaded(@Nullable File file) {
                        hostView.post(() -> showCover(file));
                    }

                    public final void showCover(File file) {
                        if (context != null && coverView != null) {
                            ImageLoader.getInstance().loadFile(context, file, coverView);
                        }
                    }
                });
            } else {
                if (context != null && coverView != null) {
                    ImageLoader.getInstance().loadFile(context, file, coverView);
                }
            }
        } catch (Exception ex) {
            if (context != null && coverView != null) {
                ImageLoader.getInstance().loadPath(context, timestamp, coverView);
            }
        }
    }

    @Override
    public void showDefaultCover() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        if (context != null) {
            if (coverView != null) {
                ImageLoader.getInstance().loadResource(context, R.drawable.ic_device_default, coverView);
            }
        }
    }

    public void startPlay(int quality, boolean mute) {
        if (media != null) media.play(quality, mute);
        surfaceFrame.setScalable(scalable);
        surfaceFrame.setDragable(scalable);
    }

    public void stopVideo() {
        stopPlayback();
    }

    public void resetView() {
        currentScale = defaultScale;
        fitSurface();
    }

    public void setThumbnail(String thumbnail1, String thumbnail2) {
        // thumbnail1 is preferred. thumbnail2 is used only when thumbnail1 is null, and nothing
        // loads when both are null.
        String thumb = thumbnail1 != null ? thumbnail1 : thumbnail2;
        if (coverView != null && thumb != null) ImageLoader.getInstance().load(getContext(), thumb, coverView);
    }
}
