/*
 * Plays one camera in two stacked or overlapping video windows: a primary surface that handles
 * taps, and, for cameras where isSupportRealDoubleFrames() is true, a secondary surface inside a
 * pinch-and-drag ScaleFrameLayout. initVideo runs startPlay, which builds both media views and
 * then calls applyLayoutMode; applyLayoutMode needs camera, primaryMedia and secondaryView already
 * set. Layout params are computed once from the display size when the view is built;
 * applyLayoutMode picks among them from displayMode, isSmallWindow and camera.isSwap(), then posts
 * surface sizing until after layout. Playback calls go to the primary and, when present, the VLC
 * secondary. Scale callbacks from the frame resize and move the secondary through
 * updateSurfaceSize.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.p2p.AppAPI;
import com.p2p.MSG_PTZ_POSITION_REQ;

import java.text.DecimalFormat;

import logging.Logger;
import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.SecondaryPrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.camera.LocateAnimView;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;

/**
 * 双码流播放View
 */
public class RealDoubleVideoPlayView extends AbstractVideoPlayView implements ScaleFrameLayout.ScaleListener, ScaleFrameLayout.OnScaleCallback {
    /**
     * Log tag used by the debug and warning messages in this class.
     */
    public static final String TAG = "RealDoubleVideoPlayView";
    /**
     * Same value that displayMode takes for the two-picture layout.
     */
    public final int doubleMode = 2; //双通道双码流
    /**
     * These six param sets are built in computeLayoutParams and swapped onto layoutFirst and
     * layoutTwo by applyLayoutMode, refreshSingleLayout and onSwitchClick. onSwitchClick and
     * switchToSingleMode also change the margins of the small sets in place.
     */
    public RelativeLayout.LayoutParams firstFullParams;
    public RelativeLayout.LayoutParams firstSmallParams;
    public RelativeLayout.LayoutParams secondDefaultParams;
    public RelativeLayout.LayoutParams secondFullParams;
    public RelativeLayout.LayoutParams secondSmallParams;
    public RelativeLayout.LayoutParams firstFullBelowTwo;

    public int horizontalMargin = 0;  //分屏播放视频左右的间距
    public int verticalMargin = 0;  //分屏播放视频上下的间距
    public int topOffset = 0;  //分屏播放小窗口的top偏移量

    /**
     * Divisor used to derive the small window's width from the full width: halfwidth2 = width2 /
     * zoomSteps. It is also the scroll factor applied to layoutTwo when the two windows trade
     * places.
     */
    public final int zoomSteps=4;//两个窗口的比例

    //两个窗口的比例
    public float zoomRatio;

    // First Window
    public VideoPlayLayout layoutFirst;
    /**
     * Either a PrivateMedia or a VlcMedia, chosen in startPlay from usePrivateMedia. Getters such
     * as getPosition, getTime and getVolume read it without a null check, so they expect startPlay
     * to have run.
     */
    public CustomMedia primaryMedia;
    public ImageView coverImage;
    public LocateAnimView locateAnimView;

    // Second Window
    public VideoPlayLayout layoutTwo;
    /**
     * The view actually placed in scaleFrame: secondaryPrivateMedia or secondaryVlcMedia,
     * depending on the branch startPlay took. updateSurfaceSize resizes and moves this view.
     */
    public View secondaryView;
    /**
     * Draws through the renderer it shares with the primary PrivateMedia, so it gets no playback
     * calls of its own here.
     */
    public SecondaryPrivateMedia secondaryPrivateMedia;
    /**
     * Set only in startPlay's VLC branch; the control methods forward to it whenever it is
     * non-null.
     */
    public VlcMedia secondaryVlcMedia;
    /**
     * Created on the first applySecondSurface call and added to layoutTwo; until then the cover
     * methods skip it.
     */
    public ImageView secondCoverImage;

    // 是否为小窗显示方式
    public boolean isSmallWindow = true;
    // 当前分屏模式：1 单画面，2 双画面
    public int displayMode = 1;
    // 默认缩放比例
    public float defaultScale = 1f;
    // 最大缩放比例
    public float maxScale = 4f;
    // 当前缩放比例
    public float currentScale = 1f;

    /**
     * Formats the zoom label to one decimal place, e.g. a scale of 2 shows as "4.0X" after
     * showScaleText squares it.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Zoom factor label; showScaleText makes it visible and hideTextRunnable fades it out again.
     */
    public TextView textFact;
    /**
     * Hosts secondaryView; its scale and drag callbacks come back through onScale, onScaleChange
     * and onScaleEnd.
     */
    public ScaleFrameLayout scaleFrame;

    /**
     * All three constructors end in initViews, so the child views and layout params exist as soon
     * as the object is built.
     */
    public RealDoubleVideoPlayView(Context context) {
        super(context);
        initViews();
    }

    public RealDoubleVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RealDoubleVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Turns a tap on the primary surface into a PTZ position request, and decides which touch
     * events reach videoTouchListener.
     */
    public final OnTouchListener firstChildTouchListener = new OnTouchListener() {

        // True from ACTION_DOWN until any ACTION_MOVE or second pointer, so only a still
        // single-finger tap counts as a click.
        boolean pendingTouch = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the masked action is checked, so a second finger shows up as
            // ACTION_POINTER_DOWN rather than being mixed into ACTION_DOWN.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pendingTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动过，就不按单击事件处理
                    pendingTouch = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pendingTouch = false;
                    // Returning false here leaves multi-touch gestures to other handlers; the
                    // forwarding code below is skipped for this event.
                    return false; //多点触碰不处理 Ptz 事件
                case MotionEvent.ACTION_UP:
                    if(pendingTouch) {
                        if (camera != null && camera.isSupportRealDoubleFrames()) {
                            float clickX = event.getX();
                            float clickY = event.getY();
                            if (usePrivateMedia) {
                                // The tap is in surface coordinates, so the surface's left and top
                                // are added to place the marker in the parent's space.
                                locateAnimView.showAt(primaryMedia.getLeft() + clickX, primaryMedia.getTop() + clickY);
                            }
                            // Normalizes the tap to a 0..10000 range on each axis, e.g. a tap at
                            // x=360 on a 720-pixel-wide surface gives 5000.
                            int x = (int) (clickX / v.getWidth() * 10000.0F);
                            int y = (int) (clickY / v.getHeight() * 10000.0F);
                            Logger.debug(TAG, "firstChildTouchListener: " + x + ", " + y);
                            sendPtzPosition(x, y);
                        }
                    }
                    break;
            }

            // Only the ACTION_DOWN and tap-ending ACTION_UP events are forwarded, because a move
            // clears pendingTouch. In single mode on a double-frame camera, taps drive PTZ instead
            // and are not forwarded.
            if (videoTouchListener != null && pendingTouch) {
                if (displayMode == 2) {
                    videoTouchListener.onVideoTouch(event);
                } else if (camera != null && !camera.isSupportRealDoubleFrames()) {
                    //不支持双码流的设备也转发触摸事件
                    videoTouchListener.onVideoTouch(event);
                }
            }
            // Consumes every event except a second pointer going down, so the surface never passes
            // single-finger input on to its parents.
            return true;
        }
    };

    /**
     * Passes every event on the secondary surface to videoTouchListener, but only for double-frame
     * cameras. It always consumes the event.
     */
    public final OnTouchListener secondaryTouchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (videoTouchListener != null) {
                if (camera != null && camera.isSupportRealDoubleFrames()) {
                    videoTouchListener.onVideoTouch(event);
                }
            }
            return true;
        }
    };

    /**
     * Attached by applyLayoutMode only to whichever window is currently small in double mode.
     */
    public final View.OnClickListener switchClickListener = this::onSwitchClick;

    /**
     * Inflates the player layout and looks up its parts. Both video layouts are made fixed (not
     * floatable, not movable) until applyLayoutMode changes that, and this view registers as the
     * frame's scale listener.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.real_double_view_player, this);
        layoutFirst = (VideoPlayLayout) findViewById(R.id.layout_first);
        scaleFrame = (ScaleFrameLayout) findViewById(R.id.sfl_play);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        locateAnimView = (LocateAnimView) findViewById(R.id.locate_anim_view);
        layoutTwo = (VideoPlayLayout)findViewById(R.id.layout_two);
        textFact = (TextView) findViewById(R.id.text_fact);
        layoutFirst.setFloatAble(false);
        layoutFirst.setMovable(false);
        layoutTwo.setFloatAble(false);
        layoutTwo.setMovable(false);
        scaleFrame.setScalable(true);
        scaleFrame.setDragable(true);
        scaleFrame.setScaleListener(this);
        scaleFrame.setOnScaleCallback(this);
        locateAnimView.setClickAnimatable(false);

        // Layout params are computed here once; they depend only on the display metrics, not on
        // the inflated views' sizes.
        computeLayoutParams();
    }

    @Override
    public void startUrl(int index) {
        if (primaryMedia != null) {
            primaryMedia.startUrl(index);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.startUrl(index);
        }
    }

    /**
     * Seek and position queries below consult only the primary, treating it as the clock for both
     * windows.
     */
    @Override
    public boolean canSeekable() {
        return primaryMedia.canSeekable();
    }

    @Override
    public void ptzControl(int cmd) {
        // A local copy keeps the null check and the call on the same object.
        CustomMedia customMedia = primaryMedia;
        if (customMedia == null)
            return;
        boolean realPtzStop = true;
        int realPtzCtrl = cmd;
        // For PrivateMedia, start commands 1-4 are remapped (1↔3, 2↔4) with stop=false, and 8-11
        // map to the same directions with stop=true. Command 5 passes through with stop=true, and
        // anything else becomes 0 with stop=false. For example, cmd 8 sends (3, true). Other media
        // get cmd unchanged with stop=true.
        if (customMedia instanceof PrivateMedia) {
            // 1-4 开始转动，8-11 停止对应方向的转动
            switch (cmd) {
                case 1: realPtzCtrl =3; realPtzStop = false; break;
                case 2: realPtzCtrl =4; realPtzStop = false; break;
                case 3: realPtzCtrl =1; realPtzStop = false; break;
                case 4: realPtzCtrl =2; realPtzStop = false; break;
                case 5: realPtzCtrl = 5; break;
                case 8: realPtzCtrl =3; break;
                case 9: realPtzCtrl =4; break;
                case 10: realPtzCtrl =1; break;
                case 11: realPtzCtrl =2; break;
                default: realPtzCtrl = 0; realPtzStop = false; break;
            }
        }
        customMedia.ptzControl(realPtzCtrl, realPtzStop);
    }

    @Override
    public int changeFocus(int cmd) {
        int zoomLevel = 0;
        if (primaryMedia != null){
            zoomLevel = primaryMedia.changeFocus(cmd);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.changeFocus(cmd);
        }
        return zoomLevel;
    }

    @Override
    public void stop() {
        if (primaryMedia != null) {
            primaryMedia.stop();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.stop();
        }
    }

    @Override
    public void pause() {
        if (primaryMedia != null) {
            primaryMedia.pause();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.pause();
        }
    }

    @Override
    public void play(int index, int value) {
        if (primaryMedia != null) {
            primaryMedia.play(index, value);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.play(index, value);
        }
    }

    @Override
    public void play(int index, boolean value) {
        if (primaryMedia != null) {
            primaryMedia.play(index, value);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.play(index, true);
        }
    }

    @Override
    public void initVideo(int sessionId, int channelNo, String url, String secondUrl, boolean privateMedia, boolean option) {
        super.initVideo(sessionId, channelNo, url, secondUrl, privateMedia, option);
        startPlay(url, secondUrl);
    }

    @Override
    public void initPlayer(String url) {
        if (primaryMedia != null) {
            primaryMedia.initPlayer(url);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.initPlayer(url);
        }
    }

    @Override
    public void initPlayer(String url, String secondUrl) {
        if (primaryMedia != null) {
            primaryMedia.initPlayer(url);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.initPlayer(secondUrl);
        }
    }

    @Override
    public void setposition(float f) {
        if (primaryMedia != null) {
            primaryMedia.setposition(f);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.setposition(f);
        }
    }

    @Override
    public float getPosition() {
        return primaryMedia.getPosition();
    }

    @Override
    public long getLength() {
        return primaryMedia.getLength();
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
    public long getTime() {
        return primaryMedia.getTime();
    }

    @Override
    public void seek(int time) {
        if (primaryMedia != null) {
            primaryMedia.seek(time);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.seek(time);
        }
    }

    @Override
    public void setRate(float rate) {
        // Accepts rates from 1 to 8 inclusive and silently ignores others, e.g. 0.5 or 16 change
        // nothing.
        if (rate>8 || rate<1){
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
    public float getRate() {
        return primaryMedia.getRate();
    }

    @Override
    public void destroy() {
        if (primaryMedia != null) {
            primaryMedia.destroy();
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.destroy();
        }
    }

    @Override
    public boolean takeSnapShot(String filePath, int width, int height) {
        // With a VLC primary, the secondary writes to the same filePath before the primary, so
        // the primary's image is kept. Only the primary's result is returned.
        if (primaryMedia instanceof VlcMedia) {
            if (secondaryVlcMedia != null) {
                secondaryVlcMedia.takeSnapShot(filePath, width, height);
            }
            return primaryMedia.takeSnapShot(filePath, width, height);
        } else {
            return primaryMedia.takeSnapShot(filePath, width, height);
        }
    }

    @Override
    public void setOnChangeListener(VideoChangeLitener l) {
        if (primaryMedia != null) {
            primaryMedia.setOnVideoChangeListener(l);
        }
    }

    @Override
    public CustomMedia getCustomMedia() {
        return primaryMedia;
    }

    @Override
    public boolean isPlaying() {
        if (primaryMedia == null) {
            return false;
        }
        return primaryMedia.isPlaying();
    }

    @Override
    public boolean isNowPlaying() {
        return primaryMedia.isNowPlaying();
    }

    @Override
    public boolean isSeekable() {
        return primaryMedia.isSeekable();
    }

    @Override
    public int getPlayerState() {
        if (primaryMedia == null) {
            return 0;
        }
        return primaryMedia.getPlayerState();
    }

    @Override
    public void initAudioPlay(boolean open) {
        if (primaryMedia != null) {
            primaryMedia.initAudioPlay(open);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.initAudioPlay(true);
        }
    }

    @Override
    public int getVolume() {
        return primaryMedia.getVolume();
    }

    @Override
    public void setVolume(int i) {
        if (primaryMedia != null) {
            primaryMedia.setVolume(i);
        }
        if (secondaryVlcMedia != null) {
            // The secondary's volume is pinned at 0 whatever level the primary gets.
            secondaryVlcMedia.setVolume(0);
        }
    }

    @Override
    public int getCoverVisible() {
        if (coverImage == null) {
            return GONE;
        }
        return coverImage.getVisibility();
    }

    @Override
    public void setCoverVisible(int visibility) {
        handler.post(() -> applyCoverVisible(visibility));
    }

    @Override
    public void setCover(Bitmap bitmap) {
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            if (context != null && coverImage != null) {
                Glide.with(context).load(bitmap).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(coverImage);
            }
            if (context != null && secondCoverImage != null) {
                Glide.with(context).load(bitmap).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(secondCoverImage);
            }
        }
    }

    @Override
    public void setCover(String path, String secPath) {
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            if (context != null && coverImage != null) {
                Glide.with(context).load(path).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(coverImage);
            }
            if (context != null && secondCoverImage != null) {
                Glide.with(context).load(secPath).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(secondCoverImage);
            }
        }
    }

    @Override
    public void setCover(int resourceId) {
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            if (context != null && coverImage != null) {
                Glide.with(context).load(Integer.valueOf(resourceId)).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(coverImage);
            }
            if (context != null && secondCoverImage != null) {
                Glide.with(context).load(Integer.valueOf(resourceId)).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(secondCoverImage);
            }
        }
    }

    @Override
    public void setDefaultCover() {
        Integer defaultCover = R.drawable.ic_device_default;
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
            if (context != null && coverImage != null) {
                Glide.with(context).load(defaultCover).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(coverImage);
            }
            if (context != null && secondCoverImage != null) {
                Glide.with(context).load(defaultCover).centerCrop()
                        .placeholder(R.drawable.ic_device_default)
                        .error(R.drawable.ic_device_default)
                        .into(secondCoverImage);
            }
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (primaryMedia != null) {
            primaryMedia.setMute(mute);
        }
        if (secondaryVlcMedia != null) {
            // The secondary stays muted even when the primary is unmuted.
            secondaryVlcMedia.setMute(true);
        }
    }

    @Override
    public float getMaxScale() {
        return maxScale;
    }

    @Override
    public void setMaxScale(float max) {
        this.maxScale = max;
        if (scaleFrame != null) {
            scaleFrame.setMaxScale(max);
        }
    }

    /**
     * Tears down any previous players first: the old primary is deinitialized and removed from
     * layoutFirst, and an old VLC secondary is deinitialized. The old secondary view is removed
     * from scaleFrame only in the double-frame branch below.
     */
    public void startPlay(String urlMain, String urlSecond) {
        if (primaryMedia != null) {
            primaryMedia.deinit();
            layoutFirst.removeView(primaryMedia);
        }
        if (secondaryVlcMedia != null) {
            secondaryVlcMedia.deinit();
        }
        if (usePrivateMedia) {
            primaryMedia = new PrivateMedia(context);
        } else {
            primaryMedia = new VlcMedia(context);
        }
        // Index 0 draws the surface first, under the layout's other children.
        layoutFirst.addView(primaryMedia, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Taps are wired to the new surface right after init, since the touch listener was
        // attached to the old instance.
        primaryMedia.init(sessionId, channelNo, urlMain,urlSecond , surfaceWidth, surfaceHeight);
        primaryMedia.setOnSurfaceTouchListener(firstChildTouchListener);

        // locateAnimView is recentered and layoutTwo's scroll is reset before a new secondary
        // replaces the old one in scaleFrame.
        if (camera != null && camera.isSupportRealDoubleFrames()) {
            locateAnimView.centerView();
            layoutTwo.scrollToOrigin();
            scaleFrame.removeView(secondaryView);
            if (usePrivateMedia) {
                // The cast is valid because usePrivateMedia also chose PrivateMedia for the
                // primary above.
                secondaryPrivateMedia = new SecondaryPrivateMedia(context);
                //使用同一个Render
                secondaryPrivateMedia.setMyRender(((PrivateMedia)primaryMedia).getMyRender());
                secondaryView = secondaryPrivateMedia;
            } else {
                secondaryVlcMedia = new VlcMedia(context);
                // The VLC secondary is initialized with urlMain and no second url.
                secondaryVlcMedia.init(sessionId, channelNo, urlMain, null, surfaceWidth, surfaceHeight);
                secondaryVlcMedia.setTop(false);
                secondaryView = secondaryVlcMedia;
            }
            scaleFrame.addView(secondaryView);
            // Runs only after secondaryView is in scaleFrame, because applyLayoutMode attaches
            // touch listeners to it.
            applyLayoutMode();

            if (usePrivateMedia) {
                // For private media the locate marker is shown briefly and hidden 500 ms later.
                locateAnimView.setVisibility(VISIBLE);
                locateAnimView.postDelayed(this::hideLocateAnim, 500);
            } else {
                locateAnimView.setVisibility(GONE);
            }
        } else {
            locateAnimView.setVisibility(GONE);
        }
    }

    /**
     * Derives window sizes from the screen's pixel metrics and compares height/width with 16:9.
     * Example 1080x2340: ratio 2.17 > 1.78, so width2=1920, height2=1080, halfwidth2=480,
     * horizontalMargin=210, halfHeight2=270, topOffset=405, zoomRatio=2.25. Example 1200x1920:
     * ratio 1.6, so width2=1920, height2=1080, halfwidth2=480, verticalMargin=60, topOffset=465,
     * zoomRatio=2.5. Each branch sets only one of the two margins; the other keeps its earlier
     * value.
     */
    public final void computeLayoutParams() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dmHeight = dm.heightPixels;
        int dmWidth = dm.widthPixels;
        int width2 = dmWidth;
        int height2 = dmHeight;
        int halfwidth2 = 0;

        double innerRatio;

        innerRatio = (double) dmHeight / dmWidth;
        // 与 16:9 比较
        if (innerRatio > 1.7777777777777777) {
            width2 = dmWidth * 16 / 9;
            height2 = width2 * 9 / 16;
            halfwidth2 = width2 / zoomSteps;
            horizontalMargin = (dmHeight - width2) / 2;
        } else {
            width2 = dmHeight;
            height2 = width2 * 9 / 16;
            halfwidth2 = width2 / zoomSteps;
            verticalMargin = (dmWidth - dmHeight * 9 / 16) / 2;
        }
        int halfHeight2 = halfwidth2 * 9 / 16;

        //横竖居中
        topOffset = (dmWidth - halfHeight2) / 2;
        //依照当前屏幕下控件的大小进行放大
        zoomRatio = dmWidth * 1.0f / halfwidth2;

        // First Window
        firstFullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Full-width 16:9 box, e.g. 1080 wide gives a height of 607 after integer division.
        firstFullParams.width = dm.widthPixels;
        firstFullParams.height = dm.widthPixels * 9 / 16;
        firstFullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstSmallParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstSmallParams.width = width2;
        firstSmallParams.height = height2;
        firstSmallParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        // Second Window
        secondDefaultParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondFullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondFullParams.width = dm.widthPixels;
        secondFullParams.height = dm.widthPixels * 9 / 16;
        secondFullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Stacks the second window under the first in single mode; firstFullBelowTwo reverses the
        // order when the camera is swapped.
        secondFullParams.addRule(RelativeLayout.BELOW, R.id.layout_first);
        secondSmallParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        secondSmallParams.width = halfwidth2;
        secondSmallParams.height = halfHeight2;
        secondSmallParams.setMargins(horizontalMargin, topOffset, 0, 0);

        //相机翻转后的显示
        firstFullBelowTwo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstFullBelowTwo.width = dm.widthPixels;
        firstFullBelowTwo.height = dm.widthPixels * 9 / 16;
        firstFullBelowTwo.addRule(RelativeLayout.CENTER_HORIZONTAL);
        firstFullBelowTwo.addRule(RelativeLayout.BELOW, R.id.layout_two);
    }

    /**
     * Applies the arrangement for the current displayMode and isSmallWindow. Single mode stacks
     * two full-width windows. In double mode one window fills the view and the other floats small
     * on top, with the higher elevation. The full window's surface gets touch handling and
     * scaleFrame pinch/drag only when layoutTwo is the large one. Requires camera, primaryMedia
     * and secondaryView to be non-null.
     */
    public final void applyLayoutMode() {
        if (displayMode == 1) {
            // When swapped, layoutTwo takes the top position and layoutFirst is laid out below it.
            if(camera.isSwap()){
                //相机翻转
                layoutFirst.setLayoutParams(firstFullBelowTwo);
                layoutTwo.setLayoutParams(firstFullParams);
            }else{
                layoutFirst.setLayoutParams(firstFullParams);
                layoutTwo.setLayoutParams(secondFullParams);
            }

            layoutFirst.setElevation(1);
            layoutFirst.setFloatAble(false);
            layoutTwo.setElevation(2);
            layoutTwo.setFloatAble(false);

            primaryMedia.setOnSurfaceTouchListener(firstChildTouchListener);
            secondaryView.setOnTouchListener(secondaryTouchListener);
            scaleFrame.setDragable(true);
            scaleFrame.setScalable(true);

            if (primaryMedia instanceof VlcMedia) {
                ((VlcMedia)primaryMedia).setTop(true);
            }
            if (secondaryView instanceof VlcMedia) {
                ((VlcMedia)secondaryView).setTop(false);
            }
        } else {
            // layoutFirst fills the area and layoutTwo floats small above it. The secondary's
            // touch and pinch are turned off so gestures on the small window don't zoom it.
            if (isSmallWindow){
                layoutFirst.setLayoutParams(firstSmallParams);
                layoutFirst.setElevation(1);
                layoutFirst.setFloatAble(false);
                layoutTwo.setLayoutParams(secondSmallParams);
                layoutTwo.setElevation(2);
                layoutTwo.setFloatAble(true);

                primaryMedia.setOnSurfaceTouchListener(firstChildTouchListener);
                secondaryView.setOnTouchListener(null);
                scaleFrame.setDragable(false);
                scaleFrame.setScalable(false);

                if (primaryMedia instanceof VlcMedia) {
                    ((VlcMedia)primaryMedia).setTop(false);
                }
                if (secondaryView instanceof VlcMedia) {
                    ((VlcMedia)secondaryView).setTop(true);
                }
            }else {
                // Roles reversed: layoutFirst floats small and layoutTwo fills its parent, so the
                // primary stops taking taps and the secondary regains touch and pinch.
                layoutFirst.setLayoutParams(secondSmallParams);
                layoutFirst.setElevation(2);
                layoutFirst.setFloatAble(true);
                layoutTwo.setLayoutParams(secondDefaultParams);
                layoutTwo.setElevation(1);
                layoutTwo.setFloatAble(false);

                primaryMedia.setOnSurfaceTouchListener(null);
                secondaryView.setOnTouchListener(secondaryTouchListener);
                scaleFrame.setDragable(true);
                scaleFrame.setScalable(true);

                if (primaryMedia instanceof VlcMedia) {
                    ((VlcMedia)primaryMedia).setTop(true);
                }
                if (secondaryView instanceof VlcMedia) {
                    ((VlcMedia)secondaryView).setTop(false);
                }
            }
        }

        invalidate();
        // Surface sizing is posted rather than run now, because it reads the layouts' widths and
        // heights after the new params take effect.
        postLayoutUpdates();

        // Only the small window switches the arrangement on click; in single mode neither window
        // reacts to clicks.
        if (displayMode == 2){
            if (isSmallWindow) {
                layoutFirst.setOnClickListener(null);
                layoutTwo.setOnClickListener(switchClickListener);
            } else {
                layoutFirst.setOnClickListener(switchClickListener);
                layoutTwo.setOnClickListener(null);
            }
        } else {
            layoutFirst.setOnClickListener(null);
            layoutTwo.setOnClickListener(null);
        }
    }

    /**
     * Resizes and positions secondaryView inside layoutTwo for a scale change. The child box
     * starts as layoutTwo's size and is reshaped to 16:9: portrait keeps the width (1080x800 gives
     * 1080x607), landscape keeps the height. With both scales 0 it centers at the default scale;
     * otherwise it shifts by the pinch focus and, when zooming out, clamps so the content covers
     * the container. Requires an Activity context.
     */
    private void updateSurfaceSize(float preScale,float scale,float focusX,float focusY) {
        // 请求的屏幕方向为竖屏（1）
        boolean isPortrait = ((Activity) getContext()).getRequestedOrientation() == 1;

        int containerW = layoutTwo.getWidth();
        int containerH = layoutTwo.getHeight();
        int childW = layoutTwo.getWidth();
        int childH = layoutTwo.getHeight();
        // Bails out before any change if layoutTwo has not been laid out yet or the surface size
        // is unknown.
        if (childW * childH == 0 || surfaceWidth * surfaceHeight == 0) {
            Logger.warn(TAG, "Invalid surface size");
            return;
        }

        // Aspect of layoutTwo before the 16:9 reshape; zoom-out clamping below uses it to choose
        // between horizontal and vertical bounds.
        double ratio = (double) childW / childH;
        // 按 16:9 计算子控件大小
        if (isPortrait) {
            childH = (int) (childW / 1.7777777777777777);
        } else {
            childW = (int) (childH * 1.7777777777777777);
        }
        if (secondaryView instanceof VlcMedia) {
            ((VlcMedia)secondaryView).setFixedSize(surfaceWidth, surfaceHeight);
        }
        // Expects scaleFrame to give its child margin-capable params, since the position is set
        // through margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) secondaryView.getLayoutParams();
        Rect mas=new Rect();
        layoutTwo.getGlobalVisibleRect(mas);

        if (isPortrait) {
            defaultScale = 1f;
            scaleFrame.setMinScale(1f);
        } else {
            defaultScale = 1f;
            scaleFrame.setMinScale(1f);
        }
        Logger.debug("changeSurfaceSize", "preScale:"+preScale+"\tscale:"+scale+"\tdefaultScale:"+defaultScale);

        double marginLeft;
        double marginTop;

        // Reset path reached through resetSurface. For a 1080x800 container and 1080x607 child:
        // offsetWidth=0 gives marginLeft=0, and offsetHeight=400-303=97; since the container is
        // taller, marginTop=97, centering the picture vertically.
        if(preScale==0&&scale==0){
            Logger.debug("changeSurfaceSize","==========1============");

            secondaryView.setLeft(0);
            secondaryView.setTop(0);
            scale = defaultScale;
            scaleFrame.setBaseScale(scale);
            currentScale = scale;

            //view绘制中心点偏移量
            int offsetWidth = (containerW / 2) - (childW / 2);
            //child左上角坐标
            int tranX = secondaryView.getLeft() + offsetWidth;
            Logger.warn("====gpr==","getLeft:"+secondaryView.getLeft()+"; getTop:"+secondaryView.getTop());
            if (containerW > childW) {
                marginLeft = Math.max(tranX, 0);
            } else {
                marginLeft = Math.min(tranX, 0);
            }
            //垂直居中显示
            int offsetHeight = (containerH / 2) - (childH / 2);
            int tranY = secondaryView.getTop() + offsetHeight;
            if (containerH > childH) {
                marginTop = Math.max(tranY, 0);
            } else {
                marginTop = Math.min(tranY, 0);
            }
        }else {
            //缩放位移系数
            float allcount;
            // Damps the focus-driven shift: 0.85 in portrait and 0.95 in landscape.
            if(isPortrait) {
                allcount=0.85f;
            }else{
                allcount=0.95f;
            }

            // Moves the view opposite to the growth around the focus point. Zooming 1.0 to 1.5 at
            // focusX=500 in portrait gives ceil(-0.5*500*0.85) = -212, so the view shifts 212 px
            // left.
            int newAddX = (int) Math.ceil((preScale - scale) * focusX * allcount);
            int newAddY = (int) Math.ceil((preScale - scale) * focusY * allcount);
            int tranX = secondaryView.getLeft() + newAddX;

            int tranY = secondaryView.getTop() + newAddY;
            Logger.warn("====gpr==","getLeft:"+secondaryView.getLeft()+"; getTop:"+secondaryView.getTop());
            Logger.warn("====gpr==","changeX:"+newAddX+"; changeY:"+newAddY);

            // Only zoom-out is clamped; zooming in or holding the scale takes the shifted position
            // unchanged.
            if (preScale > scale) {
                float scaledH = childH * scale;
                //上边往下移动时距离
                float addHeight = containerH - scaledH;
                int diffH = containerH - childH;
                //可移动的最小y
                float minY = addHeight - diffH / 2.0F;

                if (isPortrait || !(ratio > 1.7777777777777777)) {
                    //可移动的最小X
                    marginLeft = Math.min(0, Math.max((int) (containerW - childW * scale), tranX));
                    if (containerH > scaledH) {
                        marginTop = Math.min(diffH / 2, Math.max(minY, tranY));
                    } else {
                        // The scaled height overflows the container, so top is held between the
                        // overflow and 0, e.g. 800 - 910.5 truncates to -110, giving -110..0.
                        marginTop = Math.min(0, Math.max((float) (int) addHeight, (float) tranY));
                    }
                } else {
                    marginTop = Math.min(0, Math.max((float) (int) addHeight, (float) tranY));
                    float scaledW = childW * scale;
                    if (containerW > scaledW) {
                        int diffW = containerW - childW;
                        marginLeft = Math.min(diffW / 2, Math.max((int) (containerW - scaledW - diffW / 2.0F), tranX));
                    } else {
                        marginLeft = Math.min(0, Math.max((int) (containerW - scaledW), tranX));
                    }
                }
            } else {
                marginLeft=tranX;
                marginTop=tranY;
            }
        }

        // Final size is the 16:9 box times the scale, e.g. 1080x607 at 1.5 becomes 1620x910.
        lp.width = (int) ((double) childW * scale);
        lp.height = (int) ((double) childH * scale);
        lp.setMargins((int) marginLeft, (int) marginTop, 0, 0);
        Logger.warn("====gpr==","marginLeft:"+marginLeft+"; marginTop:"+marginTop);

        secondaryView.setLayoutParams(lp);
        secondaryView.invalidate();
    }

    /**
     * Zero scales select updateSurfaceSize's reset-and-center branch.
     */
    public final void resetSurface() {
        updateSurfaceSize(0, 0, 0,0);
    }

    /**
     * Sizes the primary to layoutFirst's current size and sets the decoder surface to surfaceWidth
     * x surfaceHeight. It runs from a post, after the new layout params apply.
     */
    public final void applyFirstSurface(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.width = layoutFirst.getWidth();
        params.height = layoutFirst.getHeight();
        primaryMedia.setLayoutParams(params);
        primaryMedia.setFixedSize(surfaceWidth, surfaceHeight);
        invalidate();
    }

    /**
     * Fits scaleFrame, and the secondary cover created here on first use, to layoutTwo's current
     * size. It then resets zoom so the secondary is recentered for the new window size.
     */
    public final void applySecondSurface(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.width = layoutTwo.getWidth();
        params.height = layoutTwo.getHeight();
        scaleFrame.setLayoutParams(params);
        // secondaryView and secondaryVlcMedia are the same object in startPlay's VLC branch, so
        // the check selects the VLC case.
        if (secondaryView instanceof VlcMedia) {
            secondaryVlcMedia.setFixedSize(params.width, params.height);
        }
        if (secondCoverImage == null) {
            secondCoverImage = new ImageView(context);
            secondCoverImage.setImageResource(R.drawable.ic_device_default);
            layoutTwo.addView(secondCoverImage);
        }
        secondCoverImage.setLayoutParams(params);
        invalidate();
        resetScale();
    }

    public final void applyCoverVisible(int visibility) {
        if (coverImage != null) {
            coverImage.setVisibility(visibility);
        }
        if (secondCoverImage != null) {
            secondCoverImage.setVisibility(visibility);
        }
    }

    /**
     * Each runnable is queued on its own layout, so widths and heights are read on a later
     * message, not before the new params are applied.
     */
    public final void postLayoutUpdates(){
        layoutFirst.post(this::applyFirstSurface);
        layoutTwo.post(this::applySecondSurface);
    }

    public final void hideLocateAnim(){
        locateAnimView.hide();
    }

    /**
     * Swaps which window floats small in double mode. The current frame of the small window is
     * stored as secondSmallParams' margins, so the window that becomes small appears where the old
     * one sat. layoutTwo's scroll is scaled by zoomSteps when it grows and 1/zoomSteps when it
     * shrinks.
     */
    public final void onSwitchClick(View v) {
        if (isSmallWindow){
            //set first small params
            firstSmallParams.setMargins(
                    horizontalMargin, 0,
                    0, 0);
            //set second small params from the current position of the second window
            int sj1=layoutTwo.getLeft();
            int sj2=layoutTwo.getTop();
            int sj3=getWidth()-layoutTwo.getRight();
            int sj4=getHeight()-layoutTwo.getBottom();
            secondSmallParams.setMargins(
                    sj1,
                    sj2,
                    sj3,
                    sj4);
            layoutTwo.scaleScroll(zoomSteps);
        } else {
            firstSmallParams.setMargins(
                    horizontalMargin, 0,
                    0, 0);
            int sj1=layoutFirst.getLeft();
            int sj2=layoutFirst.getTop();
            int sj3=getWidth()-layoutFirst.getRight();
            int sj4=getHeight()-layoutFirst.getBottom();
            secondSmallParams.setMargins(
                    sj1,
                    sj2,
                    sj3,
                    sj4);
            layoutTwo.scaleScroll(1.f/zoomSteps);
        }
        // The flag flips before applyLayoutMode so the new arrangement uses the updated params.
        isSmallWindow = !isSmallWindow;
        applyLayoutMode();
    }

    /**
     * Sends the tap position from firstChildTouchListener (each axis 0..10000) to the device over
     * the P2P API using the inherited deviceHandle.
     */
    public final void sendPtzPosition(int x, int y) {
        byte[] body = MSG_PTZ_POSITION_REQ.getBytes(x, y);
        AppAPI.APP_send(deviceHandle, null, 0x110, body,
                body.length,
                0x7F);
    }

    /**
     * A scale of 1 goes through a full reset. Otherwise applyScale is posted, and currentScale is
     * assigned before it runs, so updateSurfaceSize gets preScale equal to scale; the shift is
     * then 0 and only the size changes.
     */
    @Override
    public void setScale(float scale) {
        if (scale == 1.f) {
            resetScale();
        } else {
            scaleFrame.setScale(scale);
            scaleFrame.setVisibleWPct(1f);
            scaleFrame.setVisibleHPct(1f);
            scaleFrame.post(() -> applyScale(scale));
        }
        this.currentScale = scale;
    }

    /**
     * Also run after every applySecondSurface, so each layout change leaves the secondary unzoomed
     * and centered.
     */
    @Override
    public void resetScale() {
        scaleFrame.reset();
        // reset does not resize the surface immediately, so reposition it after layout
        scaleFrame.post(this::resetSurface);
    }

    /**
     * displayMode becomes 1 for every camera, but the layout only changes for double-frame
     * cameras. Margins changed by onSwitchClick are restored, and layoutTwo's scroll is scaled by
     * zoomRatio (2.25 in the 1080x2340 example) or zoomRatio/zoomSteps (0.5625). isSmallWindow is
     * kept for the next double mode.
     */
    @Override
    public void switchToSingleMode() {
        displayMode = 1;

        if (camera != null && camera.isSupportRealDoubleFrames()) {
            firstSmallParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            secondSmallParams.setMargins(horizontalMargin, topOffset, 0, 0);

            if(isSmallWindow){
                layoutTwo.scaleScroll(zoomRatio);
            }else{
                layoutTwo.scaleScroll(zoomRatio/zoomSteps);
            }
            applyLayoutMode();
        }
    }

    /**
     * Re-applies only the single-mode positions, with no listener or surface changes. camera must
     * be non-null in single mode.
     */
    public void refreshSingleLayout() {
        if (displayMode == 1) {
            //相机翻转
            if(camera.isSwap()){
                layoutFirst.setLayoutParams(firstFullBelowTwo);
                layoutTwo.setLayoutParams(firstFullParams);
            }else{
                layoutFirst.setLayoutParams(firstFullParams);
                layoutTwo.setLayoutParams(secondFullParams);
            }

        }
        invalidate();
    }

    @Override
    public void switchToDoubleMode() {
        displayMode = 2;

        if (camera != null && camera.isSupportRealDoubleFrames()) {
            if(isSmallWindow){
                layoutTwo.scaleScroll(1/zoomRatio);
            }else{
                layoutTwo.scaleScroll(zoomSteps/zoomRatio);
            }
            applyLayoutMode();
        }
    }

    @Override
    public void onScaleChange(float scale) {
        Logger.debug(TAG, "onScaleChange: " + scale);
        handler.post(() -> showScaleText(scale));
    }

    public final void showScaleText(float scale) {
        textFact.setAlpha(1f);
        textFact.setVisibility(VISIBLE);
        // The label shows the square of the scale, e.g. 1.5 displays "2.2X" under DecimalFormat's
        // default half-even rounding of 2.25.
        textFact.setText(decimalFormat.format(scale * scale) + "X");
    }

    public final void applyScale(float scale) {
        // Uses the stored currentScale as the previous scale, which setScale has already set to
        // scale.
        updateSurfaceSize(currentScale, scale, 0,0);
    }

    @Override
    public void onScale(float preScale, float scale, float focusX, float focusY) {
        // currentScale is updated before resizing so a later applyScale or setScale starts from
        // the latest pinch value.
        currentScale = scale;
        updateSurfaceSize(preScale, scale, focusX, focusY);
    }

    @Override
    public void onScaleEnd(float scale) {
        Logger.debug(TAG, "onScaleEnd: " + scale);
        // Removing any queued fade first means repeated gesture ends run only one fade.
        handler.removeCallbacks(hideTextRunnable);
        handler.post(hideTextRunnable);
    }

    /**
     * Fades the zoom label from opaque to transparent over 500 ms and then hides it; showScaleText
     * restores alpha 1 on the next scale change.
     */
    public final Runnable hideTextRunnable = new Runnable(){
        @Override
        public void run(){
                ObjectAnimator alpha = ObjectAnimator.ofFloat(
                        textFact, "alpha", 1.f, 0f);
                alpha.setDuration(500);
                alpha.addListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation){
                        textFact.setVisibility(GONE);
                    }
                });
                alpha.start();
        }
    };
}
