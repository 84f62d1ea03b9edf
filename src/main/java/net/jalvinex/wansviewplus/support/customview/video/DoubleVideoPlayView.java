/*
 * Shows one camera stream on two surfaces, laid out either stacked at full width (displayMode 1)
 * or as a large main view with a small floating view (displayMode 2). startPlayback, called from
 * setup, puts the primary media in firstLayout. If the camera supports double frames, it also puts
 * a secondary view in secondLayout, sized twice that layout so that scrolling secondLayout pans
 * across it. applyLayout applies the precomputed params, elevations and listeners for the current
 * displayMode and firstIsMain, then posts resizes so that sizes are read after layout. play,
 * destroy and swapLayouts switch modes or roles and rescale the secondary's scroll and the locator
 * by the old-to-new size ratio; most playback calls go to primaryMedia and, when set,
 * secondaryVlcMedia.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.SecondaryPrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2;
import net.jalvinex.wansviewplus.support.customview.camera.LocateAnimView;

public class DoubleVideoPlayView extends AbstractVideoPlayView {
    private CustomMedia primaryMedia;
    private VideoPlayLayout firstLayout;
    private VideoPlayLayout secondLayout;
    private ImageView coverImage;
    private LocateAnimView locateAnimView;
    private View secondaryView;
    /**
     * Set only when the secondary is a VLC view; in private mode the secondary is
     * secondaryPrivateMedia, and the forwarding methods below do not touch it.
     */
    private VlcMedia2 secondaryVlcMedia;
    /**
     * Created lazily on the first resizeSecondaryView and kept afterwards, so it is null until the
     * secondary view has been laid out once.
     */
    private ImageView secondaryCoverImage;
    private RelativeLayout.LayoutParams firstFullParams;
    private RelativeLayout.LayoutParams firstFloatParams;
    private RelativeLayout.LayoutParams secondFloatParams;
    private RelativeLayout.LayoutParams secondFullParams;
    private SecondaryPrivateMedia secondaryPrivateMedia;
    /**
     * The secondary view is frameCount times its layout's size in each dimension, so only a window
     * of it is visible and scrolling picks which part.
     */
    private final int frameCount = 2;

    /**
     * Offsets that centre the 16:9 main area; only one of marginX and marginY is set by
     * initLayoutParams, the other stays 0.
     */
    private int marginX = 0;
    private int marginY = 0;
    /**
     * Top margin that vertically centres the floating mini window, computed in initLayoutParams.
     */
    private int floatMarginTop = 0;
    /**
     * Last touch point of a drag on the secondary view, used to turn ACTION_MOVE into a scroll
     * delta.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Width ratio between the stacked full view and the floating mini view, used by play and
     * destroy to rescale scroll and locator when the secondary changes size.
     */
    private float zoomRatio;
    /**
     * The mini window is 1/zoomLevels of the main 16:9 width, and swapping main and mini scales by
     * this factor.
     */
    private final int zoomLevels = 4;
    /**
     * Locator position derived from the secondary's scroll offset in overlayTouchListener.
     */
    private float positionRatioX, positionRatioY;

    /** true:主显示。false:副显示 */
    private boolean firstIsMain = true;

    /**
     * 1:两路上下排列显示。
     * 2:双路显示一个主显示一个副显示
     */
    private int displayMode = 1;

    /**
     * Every constructor ends in initViews, so the child views and all four layout-param sets exist
     * before any other method runs.
     */
    public DoubleVideoPlayView(Context context) {
        super(context);
        initViews();
    }

    public DoubleVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoubleVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Precomputes the four layout-param sets for both modes. Example A, w=1080 and h=2400: the
     * ratio 2.22 exceeds 16/9, so width=1920, miniWidth=480, marginX=240, miniHeight=270,
     * floatMarginTop=405, zoomRatio=2.25. Example B, w=1080 and h=1800: the else branch gives
     * width=1800, miniWidth=450, marginY=34, miniHeight=253, floatMarginTop=413, zoomRatio=2.4.
     */
    private void initLayoutParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Starts as h and is replaced only in the taller-than-16:9 branch. In both branches
        // miniWidth equals width/zoomLevels, so zoomRatio/zoomLevels equals w/width.
        int width = h;
        int miniWidth;
        // 屏幕比 16:9 更长时，按宽度计算 16:9 区域
        if (h / (double)w > (double)16/9) {
            width = w * 16 / 9;
            miniWidth = width / zoomLevels;
            marginX = (h - width) / 2;
        } else {
            miniWidth = h / zoomLevels;
            marginY = (w - h * 9 / 16) / 2;
        }

        int miniHeight = miniWidth * 9 / 16;
        floatMarginTop = (w - miniHeight) / 2;
        zoomRatio = w * 1.0f / miniWidth;

        // Mode-1 params: both views are w wide and w*9/16 high. secondFullParams adds the BELOW
        // rule, which stacks the second view under layout_first.
        firstFullParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstFullParams.width = dm.widthPixels;
        firstFullParams.height = firstFullParams.width * 9 / 16;
        firstFullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstFloatParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstFloatParams.width = width;
        firstFloatParams.height = firstFloatParams.width * 9 / 16;
        firstFloatParams.setMargins(marginX, marginY, marginX, marginY);

        secondFullParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondFullParams.width = dm.widthPixels;
        secondFullParams.height = secondFullParams.width * 9 / 16;
        secondFullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        secondFullParams.addRule(RelativeLayout.BELOW, R.id.layout_first);

        // The floating window starts at the left offset marginX and the centring top
        // floatMarginTop; swapLayouts later overwrites these margins with the views' current
        // positions.
        secondFloatParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondFloatParams.width = miniWidth;
        secondFloatParams.height = miniHeight;
        secondFloatParams.setMargins(marginX, floatMarginTop, 0, 0);
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // Inflating into this view attaches layout_first and layout_two, which the findViewById
        // calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.double_view_player,this);
        firstLayout = findViewById(R.id.layout_first);
        coverImage = findViewById(R.id.iv_cover);
        locateAnimView = findViewById(R.id.locate_anim_view);
        secondLayout = (VideoPlayLayout) findViewById(R.id.layout_two);
        firstLayout.setFloatAble(false);
        firstLayout.setMovable(false);
        secondLayout.setFloatAble(false);
        // Only the secondary layout may be moved by the user; neither layout floats until
        // applyLayout enables it in mode 2.
        secondLayout.setMovable(true);
        initLayoutParams();
    }

    /**
     * Handles touches on the primary surface. A single-finger press re-centres the secondary on
     * the touched spot, a second finger is counted as a multi-tap, and the event may also be
     * forwarded to touchListener; the event is always consumed.
     */
    private final OnTouchListener surfaceTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int count = motionEvent.getPointerCount();
            int action = motionEvent.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only meaningful when a secondary view exists, which startPlayback creates
                    // only for double-frame cameras.
                    if (camera != null && camera.isSupportDoubleFrames()) {
                        // 将触摸点换算为副画面的偏移
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        float x = 0f, y=0f;
                        // The secondary view is frameCount times its layout size. In mode 2 the
                        // primary is zoomLevels times the mini secondary, so the point is also
                        // divided by zoomLevels. Mode-1 example: moveX=300 and secondary width
                        // 2160 give x=600-1080=-480, and the view scrolls by +480.
                        if (displayMode==2) {
                            x = moveX *frameCount /zoomLevels- secondaryView.getWidth() /(float)2;
                            y = moveY *frameCount /zoomLevels- secondaryView.getHeight() /(float)2;
                        } else {
                            x = moveX *frameCount - secondaryView.getWidth() /(float)2;
                            y = moveY *frameCount - secondaryView.getHeight() /(float)2;
                        }
                        // Clamps the offset to plus or minus half of secondLayout's size, so the
                        // scroll never moves past the edge of the doubled secondary view. For a
                        // 1080 wide layout, x=-700 becomes -540.
                        x = x > 0 ? Math.min(x, secondLayout.getWidth() * 1 / 2) : Math.max(x, secondLayout.getWidth() * -1 / 2);
                        y = y > 0 ? Math.min(y, secondLayout.getHeight() * 1 / 2) : Math.max(y, secondLayout.getHeight() * -1 / 2);
                        secondLayout.smoothScrollBy((int)(-x), (int)(-y));
                    }
                    break;
                // Counts quick two-finger presses in fullAdapter, from 1 up to a cap of 4. A press
                // more than 500 ms after the previous one restarts at 1, and a pointer count other
                // than two resets it to 0.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (count == 2) {
                        long currentTime = System.currentTimeMillis();
                        if (fullAdapter == 0) {
                            fullAdapter += 1;
                        } else {
                            // Example: presses at 0, 300 and 600 ms give 1, 2, 3; a press at 1200
                            // ms gives 1 again.
                            if ((currentTime - time) > 500) {
                                fullAdapter = 1;
                            } else if (fullAdapter != 4 && fullAdapter < 4) {
                                fullAdapter += 1;
                            }
                        }
                        time = currentTime;
                    } else {
                        fullAdapter = 0;
                    }
                    break;
            }
            // In mode 2 the event is always forwarded. In mode 1 it is forwarded only for
            // single-frame cameras, because double-frame cameras use the press to re-centre the
            // secondary.
            if (touchListener != null) {
                if (displayMode == 2) {
                    touchListener.onTouchEvent(motionEvent);
                } else {
                    if (camera != null && !camera.isSupportDoubleFrames()) {
                        touchListener.onTouchEvent(motionEvent);
                    }
                }
            }
            return true;
        }
    };

    /**
     * Drag handler for the secondary view. It scrolls the view's parent layout within plus or
     * minus half its size, moves the locator to match while the locator is visible, and plays the
     * locator animation on release.
     */
    private final OnTouchListener overlayTouchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            View parent = (View) view.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int)(lastTouchX - event.getX());
                    int dy = (int)(lastTouchY - event.getY());
                    int targetWidth = parent.getWidth() * 1;
                    int targetHeight = parent.getHeight() * 1;
                    // Limits the scroll so that scrollX stays within plus or minus half the parent
                    // width. Example: width 1080, scrollX 500, dx 100 gives 600 > 540, so dx
                    // becomes 40.
                    if (parent.getScrollX() + dx > targetWidth / 2f) {
                        dx = (int)Math.min(targetWidth / 2f - parent.getScrollX(), dx);
                    } else if ((parent.getScrollX() + dx) < -targetWidth / 2f) {
                        dx = (int)Math.max(-targetWidth / 2f - parent.getScrollX(), dx);
                    }

                    if (parent.getScrollY() + dy > targetHeight / 2f) {
                        dy = (int)Math.min(targetHeight / 2f - parent.getScrollY(), dy);
                    } else if ((parent.getScrollY() + dy) < -targetHeight / 2f) {
                        dy = (int)Math.max(-targetHeight / 2f - parent.getScrollY(), dy);
                    }
                    parent.scrollBy(dx, dy);
                    if (locateAnimView != null && locateAnimView.getVisibility() == View.VISIBLE) {
                        // The locator lives on the smaller view, so the secondary's centre is
                        // scaled down by 2 (frameCount). When the secondary is main in mode 2 it
                        // is also scaled down by zoomLevels, giving 8.
                        int positionRatio = 2;
                        if (displayMode == 2 &&!firstIsMain) {
                            positionRatio = 8;
                        }
                        // 坐标得转换
                        positionRatioX = (view.getWidth() / 2f + parent.getScrollX()) / positionRatio;
                        positionRatioY = (view.getHeight() / 2f + parent.getScrollY()) / positionRatio;
                        locateAnimView.startAt(positionRatioX, positionRatioY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (locateAnimView != null && locateAnimView.getVisibility() == View.VISIBLE) {
                        locateAnimView.startAnimation();
                    }
                    break;
            }
            // Drags are forwarded only for double-frame cameras, mirroring the surface listener,
            // which forwards single-frame touches in mode 1.
            if (touchListener != null) {
                if (camera != null && camera.isSupportDoubleFrames()) {
                    touchListener.onTouchEvent(event);
                }
            }
            return true;
        }
    };

    /**
     * Must run after layout, since it copies firstLayout's measured size into the primary media;
     * postResize schedules it for that reason.
     */
    private void resizeMedia() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.width = firstLayout.getWidth();
        params.height = firstLayout.getHeight();
        primaryMedia.setLayoutParams(params);
        primaryMedia.setFixedSize(videoWidth, videoHeight);
        invalidate();
    }

    /**
     * Makes the secondary view and its cover twice the size of secondLayout in each dimension, so
     * the layout shows a quarter of the picture and scrolling picks which quarter. Example: a
     * 480x270 layout gives a 960x540 view.
     */
    private void resizeSecondaryView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.width = secondLayout.getWidth() * frameCount;
        params.height = secondLayout.getHeight() * frameCount;
        secondaryView.setLayoutParams(params);
        // Only the VLC variant gets a fixed surface size; the private-mode secondary just takes
        // the layout params.
        if (secondaryView instanceof VlcMedia2) {
            secondaryVlcMedia.setFixedSize(params.width, params.height);
        }

        if (secondaryCoverImage == null) {
            secondaryCoverImage = new ImageView(context);
            secondaryCoverImage.setImageResource(R.mipmap.ic_device_default_x4);
            secondLayout.addView(secondaryCoverImage);
        }
        secondaryCoverImage.setLayoutParams(params);
        invalidate();
    }

    /**
     * Posting delays both resizes until after the layout pass triggered by the new params, so
     * getWidth and getHeight return the new sizes rather than 0 or stale values.
     */
    private void postResize() {
        firstLayout.post(()->{
            resizeMedia();
        });
        secondLayout.post(() -> {
            resizeSecondaryView();
        });
    }

    private final OnClickListener swapClickListener = view -> {
        swapLayouts(view);
    };

    /**
     * 交换两个Frame的位置
     */
    private void swapLayouts(View view) {
        if (firstIsMain) {
            firstFloatParams.setMargins(firstLayout.getLeft(), firstLayout.getTop(), 0, 0);
            secondFloatParams.setMargins(secondLayout.getLeft(), secondLayout.getTop(), getWidth() - secondLayout.getRight(),
                    getHeight() - secondLayout.getBottom());
            // Secondary goes from mini to main, so its scroll offset grows by 4 and the locator's
            // offset shrinks by 4. The else branch applies the inverse.
            secondLayout.scaleScroll(zoomLevels);
            locateAnimView.scaleCenter(1/(float)zoomLevels);
            locateAnimView.setClickAnimatable(false);
        } else {
            firstFloatParams.setMargins(secondLayout.getLeft(), secondLayout.getTop(), 0, 0);
            secondFloatParams.setMargins(firstLayout.getLeft(), firstLayout.getTop(), getWidth() - firstLayout.getRight(),
                    getHeight() - firstLayout.getBottom());
            secondLayout.scaleScroll(1/(float)zoomLevels);
            locateAnimView.scaleCenter(zoomLevels);
            locateAnimView.setClickAnimatable(true);
        }
        // The flag must change before applyLayout, which reads it to choose params, listeners and
        // click targets.
        firstIsMain = !firstIsMain;
        applyLayout();
        locateAnimView.startAnimation();
    }

    /**
     * Applies the layout for the current displayMode and firstIsMain. The higher elevation keeps
     * the floating or lower view on top, and touch handling is given to whichever view is main.
     * Expects primaryMedia and secondaryView to be set, so it is only reached through
     * startPlayback, play, destroy or swapLayouts on double-frame cameras.
     */
    private void applyLayout() {
        if (displayMode == 1) {
            firstLayout.setLayoutParams(firstFullParams);
            firstLayout.setElevation(1);
            firstLayout.setFloatAble(false);
            secondLayout.setLayoutParams(secondFullParams);
            secondLayout.setElevation(2);
            secondLayout.setFloatAble(false);
            primaryMedia.setOnSurfaceTouchListener(surfaceTouchListener);
            secondaryView.setOnTouchListener(overlayTouchListener);
        } else {
            if (firstIsMain) {
                firstLayout.setLayoutParams(firstFloatParams);
                firstLayout.setElevation(1);
                firstLayout.setFloatAble(false);
                secondLayout.setLayoutParams(secondFloatParams);
                secondLayout.setElevation(2);
                secondLayout.setFloatAble(true);
                primaryMedia.setOnSurfaceTouchListener(surfaceTouchListener);
                secondaryView.setOnTouchListener(null);
            } else {
                // With the secondary as main, the two param sets are exchanged, so the first
                // layout becomes the floating window.
                firstLayout.setLayoutParams(secondFloatParams);
                firstLayout.setElevation(2);
                firstLayout.setFloatAble(true);
                secondLayout.setLayoutParams(firstFloatParams);
                secondLayout.setElevation(1);
                secondLayout.setFloatAble(false);
                primaryMedia.setOnSurfaceTouchListener(null);
                secondaryView.setOnTouchListener(overlayTouchListener);
            }
        }
        invalidate();
        postResize();
        // 双路显示时点击浮窗交换主副显示
        if (displayMode == 2) {
            if (firstIsMain) {
                firstLayout.setOnClickListener(null);
                secondLayout.setOnClickListener(swapClickListener);
            } else {
                firstLayout.setOnClickListener(swapClickListener);
                secondLayout.setOnClickListener(null);
            }
        } else {
            firstLayout.setOnClickListener(null);
            secondLayout.setOnClickListener(null);
        }
    }

    /**
     * Releases any previous media before building new ones, so repeated calls do not leave old
     * surfaces in the layouts. The primary type depends on privateMode, and a secondary is built
     * only for double-frame cameras; otherwise the locator is hidden.
     */
    public void startPlayback(String address, String path) {
        if (primaryMedia != null) {
            primaryMedia.deinit();
            firstLayout.removeView(primaryMedia);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.deinit();
        }
        if (privateMode) {
            primaryMedia = new PrivateMedia(context);
        } else {
            primaryMedia = new VlcMedia(context);
        }
        // Index 0 places the media beneath children already in firstLayout in drawing order.
        firstLayout.addView(primaryMedia, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        primaryMedia.init(channel, address, path,videoWidth, videoHeight);
        primaryMedia.setOnSurfaceTouchListener(surfaceTouchListener);
        if (camera != null && camera.isSupportDoubleFrames()) {
            locateAnimView.centerView();
            // Resetting the scroll and centring the locator keeps them in step with the new
            // secondary, which starts unscrolled.
            secondLayout.scrollToOrigin();
            secondLayout.removeView(secondaryView);
            if (privateMode) {
                secondaryPrivateMedia = new SecondaryPrivateMedia(context);
                // Shares the primary's renderer, which relies on privateMode having produced a
                // PrivateMedia above.
                secondaryPrivateMedia.setMyRender(((PrivateMedia)primaryMedia).getMyRender());
                secondaryView = secondaryPrivateMedia;
            } else {
                secondaryVlcMedia = new VlcMedia2(context);
                // Opened on the same channel and address with a null path, at the same video size
                // as the primary.
                secondaryVlcMedia.init(channel, address, null,videoWidth, videoHeight);
                secondaryView = secondaryVlcMedia;
            }
            secondLayout.addView(secondaryView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            applyLayout();
            // 500ms 延迟开启动画
            locateAnimView.postDelayed(() -> {
                onPlaybackStarted();}, 500);
        } else {
            locateAnimView.setVisibility(GONE);
        }
    }

    /**
     * Only the primary's result is returned; the secondary's changeFocus result is discarded.
     */
    @Override
    public int getScaleMode(int mode) {
        int screenMode = 0;
        if (primaryMedia != null) {
            screenMode = primaryMedia.changeFocus(mode);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.changeFocus(mode);
        }
        return screenMode;
    }

    @Override
    public void stop() {
        if (primaryMedia != null) {
            primaryMedia.destroy();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.destroy();
        }
    }

    /**
     * Switches to the stacked mode 1. For double-frame cameras it also restores the initial float
     * margins that swapLayouts may have changed. The secondary grows from mini to full width
     * (zoomRatio) when first is main, or from main to full width (zoomRatio/zoomLevels = w/width).
     * Example A from initLayoutParams: 2.25 or 0.5625.
     */
    @Override
    public void destroy() {
        displayMode = 1;
        if (camera != null && camera.isSupportDoubleFrames()) {
            firstFloatParams.setMargins(marginX, marginY, marginX, marginY);
            secondFloatParams.setMargins(marginX, floatMarginTop, 0, 0);
            // 默认允许
            locateAnimView.setClickAnimatable(true);
            if (firstIsMain) {
                // 恢复
                secondLayout.scaleScroll(zoomRatio);
                locateAnimView.scaleCenter(zoomRatio / zoomLevels);
            } else {
                // 恢复
                secondLayout.scaleScroll(zoomRatio / zoomLevels);
                locateAnimView.scaleCenter(zoomRatio);
            }
            applyLayout();
            locateAnimView.postDelayed(() -> onFullScreenReady(), 500);
        }
    }

    /**
     * Switches to mode 2, applying the inverse of destroy's scaling. Example A: 1/2.25 when first
     * is main, or 4/2.25 when the secondary becomes main. The new firstIsMain layout decides
     * whether tapping the locator animates.
     */
    @Override
    public void play() {
        displayMode = 2;
        if (camera != null && camera.isSupportDoubleFrames()) {
            if (firstIsMain) {
                secondLayout.scaleScroll(1/zoomRatio);
                locateAnimView.scaleCenter(zoomLevels/zoomRatio);
                locateAnimView.setClickAnimatable(true);
            } else {
                secondLayout.scaleScroll(zoomLevels/zoomRatio);
                locateAnimView.scaleCenter(1/zoomRatio);
                locateAnimView.setClickAnimatable(false);
            }
            applyLayout();
            locateAnimView.postDelayed(() -> onSmallScreenReady(), 500);
        }
    }

    private void onFullScreenReady() {
        locateAnimView.startAnimation();
    }

    private void onSmallScreenReady() {
        locateAnimView.startAnimation();
    }

    private void onPlaybackStarted() {
        locateAnimView.startAnimation();
    }

    /**
     * The superclass receives the parameters first, so fields such as channel and privateMode are
     * set before startPlayback reads them.
     */
    @Override
    public void setup(int channel,String address, String path,boolean privateMode,boolean land) {
        super.setup(channel, address, path, privateMode, land);
        startPlayback(address, path);
    }

    @Override
    public int getCoverVisible() {
        if (coverImage == null) {
            return GONE;
        }
        return coverImage.getVisibility();
    }

    @Override
    public CustomMedia getCustomMedia() {
        return primaryMedia;
    }

    /**
     * Position, rate, time, volume and playing state come from the primary alone. Unlike
     * getPlayerState, these methods need startPlayback to have created primaryMedia.
     */
    @Override
    public long getLength() {
        return primaryMedia.getLength();
    }

    @Override
    public int getPlayerState() {
        if (primaryMedia == null) {
            return 0;
        }
        return primaryMedia.getPlayerState();
    }

    @Override
    public float getPosition() {
        return primaryMedia.getPosition();
    }

    @Override
    public float getRate() {
        return primaryMedia.getRate();
    }

    @Override
    public long getTime() {
        return primaryMedia.getTime();
    }

    @Override
    public int getVolume() {
        return primaryMedia.getVolume();
    }

    @Override
    public void setLooping(boolean looping) {
        if (primaryMedia != null) {
            primaryMedia.initAudioPlay(looping);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.initAudioPlay(looping);
        }
    }

    @Override
    public void initPlayer(String uri) {
        if (primaryMedia != null) {
            primaryMedia.initPlayer(uri);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.initPlayer(uri);
        }
    }

    @Override
    public boolean isPlaying() {
        return primaryMedia.isNowPlaying();
    }

    @Override
    public boolean isSeekable() {
        if (primaryMedia == null) {
            return false;
        }
        // Reports seekability from primaryMedia.isPlaying.
        return primaryMedia.isPlaying();
    }

    @Override
    public void reset() {
        if (primaryMedia != null) {
            primaryMedia.pause();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (primaryMedia != null) {
            primaryMedia.play(msec);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.play(msec);
        }
    }

    /**
     * For PrivateMedia the status codes are remapped before ptzControl. Statuses 1-4 become
     * 3,4,1,2 with couldClick false, 8-11 become 3,4,1,2 with couldClick true, and 5 stays 5. Any
     * other status becomes 0 with couldClick false. Other media get the status unchanged with
     * couldClick true.
     */
    @Override
    public void setPlayerStatus(int status) {
        if (primaryMedia == null) {
            return;
        }
        boolean couldClick = true;
        int key = status;
        if (primaryMedia instanceof PrivateMedia) {
            switch (status) {
                case 1:
                    key = 3;
                    couldClick = false;
                    break;
                case 2:
                    key = 4;
                    couldClick = false;
                    break;
                case 3:
                    key = 1;
                    couldClick = false;
                    break;
                case 4:
                    key = 2;
                    couldClick = false;
                    break;
                case 5:
                    key = 5;
                    break;
                case 8:
                    key = 3;
                    break;
                case 9:
                    key = 4;
                    break;
                case 10:
                    key = 1;
                    break;
                case 11:
                    key = 2;
                    break;
                default:
                    key = 0;
                    couldClick = false;
                    break;
            }
        }
        primaryMedia.ptzControl(key, couldClick);
    }

    @Override
    public void resume() {
        // Glide.with rejects a destroyed Activity, so loading stops here instead.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        // The secondary cover uses the _x4 variant of the default image.
        if (context != null && coverImage != null) {
            Glide.with(context).load(R.mipmap.ic_device_default).centerCrop()
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default).into(coverImage);
        }
        if (context != null && secondaryCoverImage != null) {
            Glide.with(context).load(R.mipmap.ic_device_default_x4).centerCrop()
                    .placeholder(R.mipmap.ic_device_default_x4)
                    .error(R.mipmap.ic_device_default_x4).into(secondaryCoverImage);
        }
    }

    @Override
    public void prepare() {
        if (primaryMedia != null) {
            primaryMedia.stop();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.stop();
        }
    }

    @Override
    public void setCover(Bitmap bitmap) {
        // The same destroyed-Activity guard as in resume; the bitmap goes to both covers, with
        // separate default images as placeholder and error.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (context != null && coverImage != null) {
            Glide.with(context).load(bitmap).centerCrop()
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default).into(coverImage);
        }
        if (context != null && secondaryCoverImage != null) {
            Glide.with(context).load(bitmap).centerCrop()
                    .placeholder(R.mipmap.ic_device_default_x4)
                    .error(R.mipmap.ic_device_default_x4).into(secondaryCoverImage);

        }
    }

    @Override
    public void setCoverVisible(int visible) {
        // The visibility change runs later through handler, applied together to both covers.
        handler.post(()->{
            if (coverImage != null) {
                coverImage.setVisibility(visible);
            }
            if (secondaryCoverImage != null) {
                secondaryCoverImage.setVisibility(visible);
            }
        });
    }

    @Override
    public void setMute(boolean mute) {
        if (primaryMedia != null) {
            primaryMedia.setMute(mute);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setMute(mute);
        }
    }

    @Override
    public void setOnChangeListener(VideoChangeLitener litener) {
        // Only the primary gets the listener, and nothing is registered if called before
        // startPlayback.
        if (primaryMedia != null) {
            primaryMedia.setOnVideoChangeListener(litener);
        }
    }

    @Override
    public void setRate(float rate) {
        // Accepts rates from 1 to 8 inclusive; values such as 0.5 or 16 are ignored without
        // notice.
        if (rate > 8 || rate < 1){
            return;
        }
        if (primaryMedia != null) {
            primaryMedia.setRate(rate);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setRate(rate);
        }
    }

    @Override
    public void setTime(long time) {
        if (primaryMedia != null) {
            primaryMedia.setTime(time);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setTime(time);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (primaryMedia != null) {
            primaryMedia.setVolume(volume);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setVolume(volume);
        }
    }

    @Override
    public void setposition(float position) {
        if (primaryMedia != null) {
            primaryMedia.setposition(position);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setposition(position);
        }
    }

    @Override
    public void setCover(String url) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (context != null && coverImage != null) {
            Glide.with(context).load(url).centerCrop()
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default).into(coverImage);
        }
        if (context != null && secondaryCoverImage != null) {
            Glide.with(context).load(url).centerCrop()
                    .placeholder(R.mipmap.ic_device_default_x4)
                    .error(R.mipmap.ic_device_default_x4).into(secondaryCoverImage);
        }
    }

    @Override
    public void setCover(int resourceId) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        if (context != null && coverImage != null) {
            Glide.with(context).load(resourceId).centerCrop()
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default).into(coverImage);
        }
        if (context != null && secondaryCoverImage != null) {
            Glide.with(context).load(resourceId).centerCrop()
                    .placeholder(R.mipmap.ic_device_default_x4)
                    .error(R.mipmap.ic_device_default_x4).into(secondaryCoverImage);

        }
    }
}
