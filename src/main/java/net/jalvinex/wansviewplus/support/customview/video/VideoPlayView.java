/*
 * Hosts a zoomable video surface inside a pinch-and-drag frame and forwards playback, PTZ, audio,
 * rate and snapshot calls to the current media backend, which is PrivateMedia when privateMode is
 * set and VlcMedia otherwise. setup stores the parameters through the superclass, then setupMedia
 * releases any old backend, adds a new one to scaleFrame, wires touch handling and a double-tap
 * gesture detector, and re-lays out the surface. All sizing ends in updateSurfaceSize, which
 * builds a 16:9 box from the container, applies the fill mode, the zoom pair and a touch pivot,
 * and writes the media view's size and margins. scale and defaultScale are shared by double-tap,
 * setScale and updateSurfaceSize. prepare and reset lock zoom and drag, and resumePlayback and
 * seekTo unlock them according to scalable.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import log.Logger2;

import app.util.ImageLoader;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;

import listener.VideoTouchListener;

/**
 * Registers itself with scaleFrame as its ScaleListener in initViews.
 */
public class VideoPlayView extends AbstractVideoPlayView implements ScaleFrameLayout.ScaleListener {
    private final static String TAG = "VideoPlayView";
    // 放大倍数
    private float defaultScale = 1.0f;

    // 画面最大放大倍数
    private float maxScale = 4.0f;

    /**
     * Current zoom factor. Double-tap compares it with defaultScale to pick a direction, setScale
     * and applyScaleAt overwrite it, and the reset branch of updateSurfaceSize sets it back to
     * defaultScale.
     */
    private float scale = 1.0f;

    private VideoPlayArea16To9 videoArea;

    /**
     * Current backend, null until setupMedia runs. Several getters (getLength, getPosition,
     * getRate, getTime, getVolume, isPlaying, takeSnapShot) call it without a null check, so they
     * need setup first.
     */
    private CustomMedia media;

    private boolean fitEnabled = true;
    /**
     * Landscape fill mode read by updateSurfaceSize. 0 sizes a 16:9 box to the container height, 1
     * fills the container at 16:9 and crops, and any other value leaves the container size and
     * zeroes the margins when shrinking. It is separate from the inherited fullAdapter counter
     * used in the touch listener.
     */
    private int fullAdapter2 = 0;

    private ImageView coverView;

    /**
     * 支持缩放拖动画面，在不支持变焦以及双画幅时开放
     */
    private ScaleFrameLayout scaleFrame;
    /**
     * Reference resolution, set to 1920x1080 in setupMedia. Its ratio to videoWidth/videoHeight
     * gives the frame's visible percentages and the sarW/sarH sizes. Both stay 0 before
     * setupMedia, so updateSurfaceSize returns early until then.
     */
    private int mediaWidth;
    private int mediaHeight;

    /**
     * Gates whether touches reach the double-tap gesture detector.
     */
    private boolean doubleTapEnabled = true;
    private GestureDetector gestureDetector;
    /**
     * Whether zoom and drag are unlocked while playing. It starts true and becomes false when the
     * camera supports focus or double frames.
     */
    private boolean scalable = true;
    /**
     * Kept so that double-tap can report its scale change the same way the frame reports pinch
     * changes.
     */
    private ScaleFrameLayout.ScaleCallback scaleCallback;

    /**
     * Every constructor ends in initViews, so the layout is inflated and zoom is locked before any
     * setup call.
     */
    public VideoPlayView(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Rebuilds the media backend and must run after the superclass has stored channel, privateMode
     * and the video size, which setup guarantees. It can be called again, because the previous
     * backend is deinitialised first.
     */
    public void setupMedia(String cloudToken, String localToken) {
        if (camera != null) {
            //支持变焦或双画幅时禁止直接缩放
            scalable = !camera.isSupportFocus() && !camera.isSupportDoubleFrames();
            scaleFrame.setScalable(scalable);
            scaleFrame.setDragable(scalable);
        }
        // Fixed reference size regardless of the stream. With a 1920x1080 videoWidth/videoHeight,
        // both visible percentages become 1.0.
        mediaWidth = 1920;
        mediaHeight = 1080;
        // Releases the old backend before its view is removed, so only one player is alive at a
        // time.
        if (media != null) {
            media.deinit();
        }
        // The frame holds nothing but the media view, so clearing it leaves room for exactly the
        // new one.
        scaleFrame.removeAllViews();
        CustomMedia customMedia = privateMode ? new PrivateMedia(context) : new VlcMedia(context);
        media = customMedia;
        scaleFrame.addView(media);
        // init runs after addView, so the backend is attached to the frame when it starts.
        customMedia.init(channel, cloudToken, localToken, videoWidth, videoHeight);
        customMedia.setOnSurfaceTouchListener(touchListener2);
        // Lays out the new surface at default scale once the frame has been laid out.
        resetSurfaceView();
        // A fresh detector is built on each call. It only receives events from touchListener2, and
        // only while double-tap is enabled and the frame is scalable.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between zoomed and default. From scale 1 with maxScale 4, a tap at x=200
                // in landscape calls applyScaleAt(1, 4, ...), which shifts the left margin by
                // roughly (1-4)*200*0.95, about -570 px, so the tapped area moves toward view.
                if (scale != defaultScale) {
                    applyScaleAt(scale, defaultScale, e.getX(), e.getY());
                    scale = defaultScale;
                } else {
                    applyScaleAt(scale, maxScale, e.getX(), e.getY());
                    scale = maxScale;
                }
                // Syncs the frame so that a following pinch continues from the new value instead
                // of the old one.
                scaleFrame.setCurrentScale(scale);
                if (scaleCallback != null) {
                    // A double-tap is a whole gesture, so the callback receives onScale and
                    // onScaleEnd back to back.
                    scaleCallback.onScale(scale);
                    scaleCallback.onScaleEnd(scale);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * Clears the frame's own zoom and refreshes its visible percentages. It then posts
     * resetSurface, so the centring uses the container size from after the current layout pass.
     */
    @Override
    public void resetSurfaceView() {
        scaleFrame.resetScale();
        scaleFrame.setVisibleWPct((float) mediaWidth / videoWidth);
        scaleFrame.setVisibleHPct((float) mediaHeight / videoHeight);
        scaleFrame.post(this::resetSurface);
    }

    /**
     * Destroys the backend but keeps the reference, so later calls still reach the destroyed
     * instance until setupMedia replaces it.
     */
    @Override
    public void stop() {
        if (media != null) {
            media.destroy();
        }
    }

    @Override
    public void setup(int channel, String cloudToken, String localToken, boolean isVertical, boolean privateMode) {
        // The superclass stores the fields first, because setupMedia reads privateMode, channel
        // and the video size.
        super.setup(channel, cloudToken, localToken, isVertical, privateMode);
        setupMedia(cloudToken, localToken);
    }

    @Override
    public int changeFocus(int focus) {
        // Returns 0 when no backend exists.
        return media != null ? media.changeFocus(focus) : 0;
    }

    /**
     * Only PrivateMedia gets remapped codes. Codes 1–4 become single-step moves with 1↔3 and 2↔4
     * swapped, 8–11 become continuous 3, 4, 1, 2, 5 stays continuous, and any other code becomes
     * 0, non-continuous. For example, 9 is sent as 4 with continuous true. Other backends always
     * receive the code unchanged with continuous true.
     */
    @Override
    public void ptzControl(int direction) {
        if (media == null) {
            return;
        }
        boolean continuous = true;
        // PrivateMedia 使用不同的方向编码
        if (media instanceof PrivateMedia) {
            switch (direction) {
                case 1:
                    direction = 3;
                    continuous = false;
                    break;
                case 2:
                    direction = 4;
                    continuous = false;
                    break;
                case 3:
                    direction = 1;
                    continuous = false;
                    break;
                case 4:
                    direction = 2;
                    continuous = false;
                    break;
                case 5:
                    direction = 5;
                    break;
                case 8:
                    direction = 3;
                    break;
                case 9:
                    direction = 4;
                    break;
                case 10:
                    direction = 1;
                    break;
                case 11:
                    direction = 2;
                    break;
                default:
                    direction = 0;
                    continuous = false;
                    break;
            }
        }
        media.ptzControl(direction, continuous);
    }

    @Override
    public void setScale(float targetScale) {
        if (targetScale == 1.0f) {
            resetSurfaceView();
        } else {
            scaleFrame.setScale(targetScale);
            scaleFrame.setVisibleWPct((float) mediaWidth / videoWidth);
            scaleFrame.setVisibleHPct((float) mediaHeight / videoHeight);
            scaleFrame.post(() -> applyScale(targetScale));
        }
        scale = targetScale;
    }

    @Override
    public int getCoverVisible() {
        // Reports GONE when there is no cover view.
        return coverView == null ? GONE : coverView.getVisibility();
    }

    @Override
    public CustomMedia getCustomMedia() {
        return media;
    }

    @Override
    public boolean takeSnapShot(String path, int width, int height) {
        return media.takeSnapShot(path, width, height);
    }

    @Override
    public int getFullAdapter() {
        return fullAdapter2;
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
        // Returns 0 when no backend exists.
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

    /**
     * Forwards the flag to the backend's initAudioPlay and does nothing before setup.
     */
    @Override
    public void setLooping(boolean isLooping) {
        if (media != null) {
            media.initAudioPlay(isLooping);
        }
    }

    @Override
    public void initPlayer(String path) {
        if (media != null) {
            media.initPlayer(path);
        }
    }

    @Override
    public boolean isPlaying() {
        // Uses the backend's isNowPlaying, while isSeekable below uses its isPlaying and returns
        // false when there is no backend.
        return media.isNowPlaying();
    }

    @Override
    public boolean isSeekable() {
        return media == null ? false : media.isPlaying();
    }

    /**
     * Stops playback and locks zoom and drag. Only resumePlayback or seekTo unlock them again.
     */
    @Override
    public void prepare() {
        if (media != null) {
            media.stop();
        }
        scaleFrame.setScalable(false);
        scaleFrame.setDragable(false);
    }

    /**
     * Pauses instead of stopping, and locks zoom and drag the same way prepare does.
     */
    @Override
    public void reset() {
        if (media != null) {
            media.pause();
        }
        scaleFrame.setScalable(false);
        scaleFrame.setDragable(false);
    }

    /**
     * Shows the default device image on the cover. It does nothing when the hosting Activity has
     * been destroyed, so no load starts into a finished screen.
     */
    @Override
    public void resume() {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (context != null && coverView != null) {
            ImageLoader.with(context).load(R.mipmap.ic_device_default).centerCrop().placeholder(R.mipmap.ic_device_default).error(R.mipmap.ic_device_default).into(coverView);
        }
    }

    /**
     * After playback starts, zoom and drag follow scalable, so cameras with focus or double frames
     * stay locked.
     */
    public void resumePlayback(int milliSecond, boolean shouldPause) {
        if (media != null) {
            media.play(milliSecond, shouldPause);
        }
        scaleFrame.setScalable(scalable);
        scaleFrame.setDragable(scalable);
    }

    @Override
    public void seekTo(int milliSecond) {
        if (media != null) {
            media.play(milliSecond);
        }
        scaleFrame.setScalable(scalable);
        scaleFrame.setDragable(scalable);
    }

    /**
     * Uses the same destroyed-Activity guard as resume. The default image serves as both
     * placeholder and error image.
     */
    @Override
    public void setCover(Bitmap bitmap) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (context != null && coverView != null) {
            ImageLoader.with(context).load(bitmap).centerCrop().placeholder(R.mipmap.ic_device_default).error(R.mipmap.ic_device_default).into(coverView);
        }
    }

    @Override
    public void setCover(String url) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (context != null && coverView != null) {
            ImageLoader.with(context).load(url).centerCrop().placeholder(R.mipmap.ic_device_default).error(R.mipmap.ic_device_default).into(coverView);
        }
    }

    @Override
    public void setCover(int drawable) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (context != null && coverView != null) {
            ImageLoader.with(context).load(drawable).centerCrop().placeholder(R.mipmap.ic_device_default).error(R.mipmap.ic_device_default).into(coverView);
        }
    }

    @Override
    public void setCoverVisible(int visible) {
        // Posted to the inherited handler, so the visibility change runs from that handler's queue
        // instead of on the caller's thread.
        handler.post(() -> updateCoverVisibility(visible));
    }


    @Override
    public void setEnableDoubleTap(boolean isEnable) {
        this.doubleTapEnabled = isEnable;
    }

    @Override
    public void setFullAdapter(int mFullAdapter2) {
        // Re-lays out at once so the new fill mode shows without waiting for another resize.
        this.fullAdapter2 = mFullAdapter2;
        resetSurfaceView();
    }

    @Override
    public void setMaxScale(float scale) {
        // Keeps the double-tap target and the frame's pinch limit equal.
        this.maxScale = scale;
        if (scaleFrame != null) {
            scaleFrame.setMaxScale(scale);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (media != null) {
            media.setMute(isMute);
        }
    }

    /**
     * Attaches only to the current backend. A backend built by a later setupMedia does not get
     * this listener.
     */
    @Override
    public void setOnChangeListener(VideoChangeLitener discountChangedListener) {
        if (media != null) {
            media.setOnVideoChangeListener(discountChangedListener);
        }
    }

    @Override
    public void setOnScaleCallback(ScaleFrameLayout.ScaleCallback scaleCallback) {
        // Stored for double-tap and also handed to the frame, so pinch and double-tap report to
        // the same callback.
        this.scaleCallback = scaleCallback;
        if (scaleFrame != null) {
            scaleFrame.setOnScaleCallback(scaleCallback);
        }
    }

    @Override
    public void setRate(float rate) {
        // Accepts rates from 1.0 to 8.0 inclusive. Anything else, such as 0.5, is ignored without
        // notice.
        if (rate > 8.0 || rate < 1.0f) {
            return;
        }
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
    public void setVolume(int mProgress) {
        if (media != null) {
            media.setVolume(mProgress);
        }
    }

    @Override
    public void setposition(float position) {
        if (media != null) {
            media.setposition(position);
        }
    }

    /**
     * A from/to pair of 0, 0 is the reset signal that updateSurfaceSize recognises.
     */
    private void resetSurface() {
        updateSurfaceSize(0, 0, 0, 0);
    }

    /**
     * Uses the current field as the starting scale, with the pivot at the origin.
     */
    private void applyScale(float toScale) {
        updateSurfaceSize(scale, toScale, 0, 0);
    }

    /**
     * scale is updated before the layout, so a double-tap that follows sees the new value.
     */
    @Override
    public void applyScaleAt(float from, float to, float x, float y) {
        scale = to;
        updateSurfaceSize(from, to, x, y);
    }


    /**
     * Zoom and drag start locked, and the scalable flag applies only after playback begins.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_player, this);
        videoArea = findViewById(R.id.layout_content);
        coverView = findViewById(R.id.iv_cover);
        scaleFrame = findViewById(R.id.player_surface_frame);
        scaleFrame.setScaleListener(this);
        scaleFrame.setScalable(false);
        scaleFrame.setDragable(false);

    }

    private void updateCoverVisibility(int visible) {
        if (coverView != null) {
            coverView.setVisibility(visible);
        }
    }

    // 最终实现尺寸缩放统一调用该方法
    // fullAdapter2 为画面全屏模式

    private void updateSurfaceSize(float from, float to, float x, float y) {
        boolean isPortraitActivity = ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int windowWidth = videoArea.getWidth();
        int windowHeight = videoArea.getHeight();
        int width = videoArea.getWidth();//实际的画面容器view的宽度
        int height = videoArea.getHeight();
        // Returns without change when any size is zero, for example before the container has been
        // measured or before setupMedia.
        if (width * height == 0 || videoWidth * videoHeight == 0 || mediaHeight * mediaWidth == 0) {
            Logger2.d(TAG, "Invalid surface size");
            return;
        }
        double videoView16To9Max = 16d / 9d;
        double surfaceViewRatio = (double) width / height;
        // Portrait always uses full width, so a 1080 px wide container gets a 607 px tall box.
        if (isPortraitActivity) {
            height = (int) (width / videoView16To9Max);
        } else {
            switch (fullAdapter2) {
                // On a 2400x1080 container the ratio is 2.22, above 16:9, so the height becomes
                // 1350 and the box fills the width while overflowing the height.
                case 1://全屏填充，并居中显示
                    if (surfaceViewRatio > videoView16To9Max) {
                        height = (int) (width / videoView16To9Max);
                    } else {
                        width = (int) (height * videoView16To9Max);
                    }
                    break;
                case 0:
                    // Mode 0 fits the height, so 1080 tall gives a width of 1920.
                    width = (int) (height * videoView16To9Max);
                    break;
            }
        }
        // 设置layoutparams
        media.setFixedSize(videoWidth, videoHeight);
        // Integer arithmetic: videoWidth 1280 with width 1920 and mediaWidth 1920 gives 1280. The
        // final size is this value times the target scale.
        double sarW = Math.ceil(videoWidth * width / mediaWidth);
        double sarH = Math.ceil(videoHeight * height / mediaHeight);
        // The cast needs the frame to give the media view margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) media.getLayoutParams();
        Rect frame = new Rect();
        videoArea.getGlobalVisibleRect(frame);
        // Both orientations set defaultScale and the frame's minimum to 1, so no one can shrink
        // below the base size.
        if (isPortraitActivity) {
            defaultScale = 1;
            scaleFrame.setMinScale(1);
        } else {
            defaultScale = 1;
            scaleFrame.setMinScale(defaultScale);
        }
        Logger2.log("changeSurfaceSize", "preScale:" + from + "\tscale:" + to + "\tdefaultScale:" + defaultScale);
        double marginTop;
        double marginLeft;
        // The reset branch clears the view offsets, so the added getLeft/getTop are 0. A 1920 wide
        // box in a 2400 wide window gets marginLeft 240. A 1350 tall box in a 1080 tall window
        // gets marginTop -135, cropping the top and bottom evenly.
        if (from == 0 && to == 0) {//都为0时重置缩放并居中
            Logger2.log("changeSurfaceSize", "==========1============");
            media.setLeft(0);
            media.setTop(0);
            to = defaultScale;
            scaleFrame.setCurrentScale(to);
            this.scale = to;
            marginLeft = windowWidth / 2 - width / 2;
            marginLeft += media.getLeft();
            Logger2.d("====gpr==", "getLeft:" + media.getLeft() + "; getTop:" + media.getTop());
            if (windowWidth > width) {
                marginLeft = Math.max(marginLeft, 0);
            } else {
                marginLeft = Math.min(marginLeft, 0);
            }
            marginTop = windowHeight / 2 - height / 2;
            marginTop += media.getTop();
            if (windowHeight > height) {
                marginTop = Math.max(marginTop, 0);
            } else {
                marginTop = Math.min(marginTop, 0);
            }
        } else {//当不为0的时候表示改变状态需要当前点为自己，包括放大缩小
            Logger2.log("changeSurfaceSize", "==========3============");
            // The pivot shift is damped to 85% in portrait and 95% in landscape. It is negative
            // when zooming in and positive when zooming out, and it is added to the view's current
            // offset.
            float pre = isPortraitActivity ? 0.85f : 0.95f;
            int diffX = (int) Math.ceil((from - to) * x * pre);
            int diffY = (int) Math.ceil((from - to) * y * pre);
            Logger2.log("testaaaaa", "pivotX:" + x);
            marginLeft = diffX + media.getLeft();
            marginTop = diffY + media.getTop();
            Logger2.d("====gpr==", "getLeft:" + media.getLeft() + "; getTop:" + media.getTop());
            // The margins are clamped only when shrinking or keeping size. When zooming in (from <
            // to), the pivot-shifted margins are used exactly as computed.
            if (from >= to) {
                if (isPortraitActivity) {
                    int left = (int) (windowWidth - width * to);
                    if (windowHeight > height * to) {
                        // While the scaled box is shorter than the window, the top stays in a band
                        // around centre. With a 1500 tall window, height 607 and to 1, the bounds
                        // are 446 and 447, so the top is held at 446.
                        marginTop = Math.min((windowHeight - height) / 2, Math.max(windowHeight - height * to - (windowHeight - height) / 2, marginTop));
                        marginLeft = Math.min(0, Math.max(left, marginLeft));
                    } else {
                        marginTop = Math.min(0, Math.max((int) (windowHeight - height * to), marginTop));
                        marginLeft = Math.min(0, Math.max(left, marginLeft));
                    }
                } else {
                    switch (fullAdapter2) {
                        case 1: {
                            int top = (int) (windowHeight - height * to);
                            int left = (int) (windowWidth - width * to);
                            // Fill mode keeps both edges from moving inside the window. The margin
                            // stays between window minus scaled size and 0.
                            marginTop = Math.min(0, Math.max(top, marginTop));
                            marginLeft = Math.min(0, Math.max(left, marginLeft));
                            break;
                        }
                        case 0:
                            if (surfaceViewRatio > videoView16To9Max) {//宽高比大于16:9
                                int top = (int) (windowHeight - height * to);
                                if (windowWidth > width * to) {
                                    // bottom is the horizontal spare space. With a 2400 wide
                                    // window, width 1920 and to 1, it is 480, both bounds are 240,
                                    // and the box stays centred.
                                    int bottom = windowWidth - width;
                                    int left = 1 * bottom / 2;
                                    int right = (int) (windowWidth - width * to - bottom / 2);
                                    marginLeft = Math.min(left, Math.max(right, marginLeft));
                                    marginTop = Math.min(0, Math.max(top, marginTop));
                                } else {
                                    int right = (int) (windowWidth - width * to);
                                    marginLeft = Math.min(0, Math.max(right, marginLeft));
                                    marginTop = Math.min(0, Math.max(top, marginTop));
                                }
                            } else {//宽高比小于等于16:9,取dy能偏移的最大值
                                // Same band rule as the portrait case, for containers no wider
                                // than 16:9.
                                int left = (int) (windowWidth - width * to);
                                if (windowHeight > height * to) {
                                    marginTop = Math.min((windowHeight - height) / 2, Math.max(windowHeight - height * to - (windowHeight - height) / 2, marginTop));
                                    marginLeft = Math.min(0, Math.max(left, marginLeft));
                                } else {
                                    int top = (int) (windowHeight - height * to);
                                    marginTop = Math.min(0, Math.max(top, marginTop));
                                    marginLeft = Math.min(0, Math.max(left, marginLeft));
                                }
                            }
                            break;
                        default:
                            marginLeft = 0;
                            marginTop = 0;
                            break;
                    }
                }
            } else {
                //放大

            }
        }
        // Size is the sar value times the target scale. The margins place the view inside the
        // frame, and invalidate redraws it.
        layoutParams.width = (int) (sarW * to);
        layoutParams.height = (int) (sarH * to);
        layoutParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        Logger2.d("====gpr==", "marginLeft:" + marginLeft + "; marginTop:" + marginTop);
        media.setLayoutParams(layoutParams);
        media.invalidate();
    }

    /**
     * Tracks two-finger taps on the inherited fullAdapter counter. The first goes from 0 to 1,
     * each one within 500 ms of the last adds 1 up to 4, where it stays, and a gap over 500 ms
     * restarts at 1. A pointer-down with any other finger count resets the counter to 0.
     */
    private final View.OnTouchListener touchListener2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int pointerCount = event.getPointerCount();
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // At ACTION_POINTER_DOWN the count already includes the new finger, so 2 means the
                // second finger has just landed.
                if (pointerCount == 2) {
                    long nowTime = System.currentTimeMillis();
                    if (fullAdapter == 0) {
                        fullAdapter++;
                    } else if (nowTime - time > 500) {
                        fullAdapter = 1;
                    } else if (fullAdapter == 4) {

                    } else if (fullAdapter < 4) {
                        fullAdapter++;
                    }
                    time = nowTime;
                } else {
                    fullAdapter = 0;
                }
            }
            if (touchListener != null) {
                touchListener.onTouchEvent(event);
            }
            // Double-tap zoom runs only while zooming is unlocked.
            if (doubleTapEnabled && scaleFrame.isScalable()) {
                gestureDetector.onTouchEvent(event);
            }
            // Returns true to consume every event, so the surface keeps receiving the whole
            // gesture.
            return true;
        }
    };
}
