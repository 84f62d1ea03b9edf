/*
 * Hosts a VlcMedia player surface inside a ScaleFrameLayout, and sizes, positions and zooms that
 * surface for a 16:9 picture. initMedia builds the player for a device, fixes the video and
 * display sizes at 1920x1080, and calls resetVisibleArea, which defers updateSurfaceSize until
 * after the current pass. updateSurfaceSize turns the content layout's size, the requested
 * orientation, scaleMode and fullAdapter into a fitted size, then applies the current zoom and
 * margins to the media's layout params. Pinch zoom reaches it through onScale and double taps
 * through the gesture detector. play turns scaling and dragging on the frame on, and pause and
 * stop turn them off.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea4To3;

import listener.VideoTouchListener;

/**
 * Acts as the frame's ScaleListener, so every pinch on surfaceFrame ends in updateSurfaceSize.
 */
public class VideoViewBattery16to9 extends VideoPlayArea4To3 implements ScaleFrameLayout.ScaleListener {
    private final static String TAG = "VideoViewBattery16to9";
    private VlcMedia media;
    private ScaleFrameLayout surfaceFrame;
    private VideoPlayArea16To9 contentLayout;

    /**
     * Portrait fit in updateSurfaceSize: 5 fills the cell height with a 16:9 width, 4 fills the
     * cell width with a 16:9 height, and any other value takes the whole cell.
     */
    private int scaleMode = 4;
    private int maxTouchCount = 10;
    /**
     * Run length of quick two-finger taps, kept between 0 and 4 by surfaceTouchListener together
     * with lastTapTime.
     */
    private int touchCount = 0;
    private long lastTapTime = 0;
    /**
     * The video and display sizes are multiplied and divided into the fitted size, so a zero in
     * any of them makes updateSurfaceSize return without changing the layout.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * scale is the zoom now applied to the surface; defaultScale is what a reset or a double tap
     * returns to.
     */
    private float defaultScale = 1f;
    private float scale = 1f;
    /**
     * Landscape fit: 0 fills the cell height at 16:9, 1 fills whichever side keeps the whole 16:9
     * picture inside the cell, and any other value takes the whole cell.
     */
    private int fullAdapter = 0;
    private GestureDetector gestureDetector;
    private VideoTouchListener touchListener;
    private int mDisplayHeight;
    private String deviceId;
    private int mDisplayWidth;
    private Context mContext;
    private ScaleFrameLayout.ScaleCallback scaleCallback;

    public VideoViewBattery16to9(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public VideoViewBattery16to9(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public VideoViewBattery16to9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    /**
     * Scaling and dragging start off and are turned on only by play.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_16_9_b_replay, this);
        contentLayout = findViewById(R.id.layout_content);
        surfaceFrame = findViewById(R.id.player_surface_frame);
        surfaceFrame.setScaleListener(this);
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Two taps within 500 ms of each other grow touchCount; for example, taps at 0, 300
            // and 700 ms give 1, 2, 3, and a fourth tap 600 ms later starts again at 1.
            int pointCount = event.getPointerCount();
            // count quick successive two-finger taps
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                if (pointCount == 2) {
                    long curTime = System.currentTimeMillis();
                    if (touchCount == 0) {
                        touchCount++;
                    } else {
                        if (curTime - lastTapTime > 500) {
                            touchCount = 1;
                        } else {
                            if (touchCount != 4 && touchCount < 4) {
                                touchCount++;
                            }
                        }
                    }
                    lastTapTime = curTime;
                } else {
                    // A pointer-down that leaves a pointer count other than two breaks the run.
                    touchCount = 0;
                }
            }
            // Every event goes to the outside listener and then to the gesture detector; returning
            // true keeps the rest of the gesture coming to this listener.
            if (touchListener != null){
                touchListener.onVideoTouch(event);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    @Override
    public void onScale(float preScale, float scale, float pivotX, float pivotY) {
        // The field is stored before the relayout so that a later double tap compares against the
        // zoom the frame actually reached.
        this.scale = scale;
        updateSurfaceSize(preScale, scale, pivotX, pivotY);
    }

    public VlcMedia getCustomMedia() {
        return media;
    }

    public String getDeviceId(){
        return deviceId;
    }

    public int getFullAdapter() {
        return fullAdapter;
    }

    /**
     * These getters call media directly, so they need initMedia to have run first.
     */
    public long getLength(){
        return media.getLength();
    }

    /**
     * Reports 0 when no player has been built yet.
     */
    public int getPlayerState() {
        if (media == null) {
            return 0;
        }
        return media.getPlayerState();
    }

    public float getPosition(){
        return media.getPosition();
    }

    public float getRate() {
        return media.getRate();
    }

    public long getTime(){
        return media.getTime();
    }

    public int getVolume() {
        return media.getVolume();
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Returns the frame to its base zoom and tells it which fraction of the video is visible; with
     * the 1920x1080 sizes set by initMedia both fractions are 1.
     */
    public void resetVisibleArea(){
        surfaceFrame.resetScale();
        surfaceFrame.setVisibleWPct(((float) mDisplayWidth) / ((float) mVideoWidth));
        surfaceFrame.setVisibleHPct(((float) mDisplayHeight) / ((float) mVideoHeight));
        // Posting runs the relayout after the current pass, once contentLayout may have a measured
        // size; the 0, 0 pair selects the reset branch of updateSurfaceSize.
        surfaceFrame.post(new Runnable() {
            @Override
            public void run() {
                updateSurfaceSize(0, 0, 0f ,0f);
            }
        });
    }

    public void updateSurfaceSize(float preScale, float scale, float pivotX, float pivotY) {
        // Getting screen size
        boolean isPortrait = ((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int cell_width = contentLayout.getWidth();
        int cell_height = contentLayout.getHeight();
        int sw = contentLayout.getWidth();
        int sh = contentLayout.getHeight();
        // sanity check
        if (sw * sh == 0 || mVideoWidth * mVideoHeight == 0 || mDisplayHeight * mDisplayWidth == 0) {
            Logger2.d(TAG, "Invalid surface size");
            return;
        }
        // compute the aspect ratio
        int fix_mVideoHeight, fix_mVideoWidth;
        // Width over height of the cell, compared with 16/9 (1.777…) to see which side limits a
        // 16:9 picture.
        double screenScale = (double)sw/(double)sh;
        if (isPortrait) {
            double aspect_width = sw;
            // Example for scaleMode 4 in a 1080x800 cell: the height is 1080/1.777 = 607 and the
            // width 1080, so the picture fills the width and leaves bands above and below.
            if (scaleMode == 5) {
                fix_mVideoHeight = sh;
                fix_mVideoWidth = (int) (sh*1.7777777777777777);
            } else if (scaleMode == 4) {
                fix_mVideoHeight = (int) (aspect_width/1.7777777777777777);
                fix_mVideoWidth = sw;
            } else {
                fix_mVideoHeight = sh;
                fix_mVideoWidth = sw;
            }
        } else {
            // Example for a 2340x1080 cell: fullAdapter 0 gives 1920x1080; fullAdapter 1 sees 2.17
            // > 1.78 and gives 2340x1316, which fills the width and overflows the height.
            if (fullAdapter == 0) {
                fix_mVideoHeight = sh;
                fix_mVideoWidth = (int) (sh*1.7777777777777777);
            } else if (fullAdapter == 1) {
                if (screenScale > 1.7777777777777777) {
                    fix_mVideoHeight = (int) (sw /1.7777777777777777);
                    fix_mVideoWidth = sw;
                } else {
                    fix_mVideoHeight = sh;
                    fix_mVideoWidth = (int) (sh*1.7777777777777777);
                }
            } else {
                fix_mVideoHeight = sh;
                fix_mVideoWidth = sw;
            }
        }

        // The surface keeps the source pixel size while its layout params below set the size on
        // screen.
        media.setFixedSize(mVideoWidth, mVideoHeight);
        // Turns the fitted size into the layout size through the video-to-display ratio; with both
        // at 1920x1080 the result equals the fitted size, e.g. 1080 and 607.
        double scaleW = Math.ceil(fix_mVideoWidth * mVideoWidth / mDisplayWidth);
        double scaleH = Math.ceil(fix_mVideoHeight * mVideoHeight / mDisplayHeight);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) media.getLayoutParams();
        Rect vGlobalRect = new Rect();
        contentLayout.getGlobalVisibleRect(vGlobalRect);
        // Minimum zoom the frame allows: 0.75 for portrait scaleMode 5 and 1 for scaleMode 4 and
        // landscape.
        if (isPortrait) {
            if (scaleMode == 5) {
                defaultScale = 1f;
                surfaceFrame.setMinScale(0.75f);
            } else if (scaleMode == 4) {
                defaultScale = 1f;
                surfaceFrame.setMinScale(1f);
            }
        } else {
            defaultScale = 1f;
            surfaceFrame.setMinScale(1f);
        }
        Logger2.d("changeSurfaceSize", "preScale:"+preScale+"\tscale:"+scale+"\tdefaultScale:"+defaultScale);
        double marginLeft = 0, marginTop = 0;
        // Reset: the surface is put back at the origin and the frame at defaultScale, then the
        // margins centre the fitted picture in the cell.
        if (preScale == 0 && scale == 0) {
            Logger2.d("changeSurfaceSize", "==========1============");
            media.setLeft(0);
            media.setTop(0);
            scale = defaultScale;
            surfaceFrame.applyScale(scale);
            this.scale = scale;

            // With a 1080x800 cell and a 1080x607 picture, the left margin is 540 - 540 = 0 and
            // the top margin 400 - 303 = 97, so the picture sits in the middle.
            double temp_paddingLeft = (cell_width/2 - (fix_mVideoWidth/2)) ;
            temp_paddingLeft += media.getLeft();
            Logger2.d("====gpr==", "getLeft:"+media.getLeft()+"; getTop:"+media.getTop());
            // A picture narrower than the cell never gets a negative margin, and a wider one never
            // gets a positive margin, so it stays centred or overhangs both sides.
            if (cell_width > fix_mVideoWidth) {
                marginLeft = Math.max(temp_paddingLeft, 0);
            } else {
                marginLeft = Math.min(temp_paddingLeft, 0);
            }

            double temp_paddingTop = (cell_height/2 - (fix_mVideoHeight/2));
            temp_paddingTop += media.getTop();

            if (cell_height > fix_mVideoHeight) {
                marginTop = Math.max(temp_paddingTop, 0);
            } else {
                marginTop = Math.min(temp_paddingTop, 0);
            }
        } else {
            Logger2.d("changeSurfaceSize", "==========3============");
            // Damps the pivot shift, more in portrait, so that zooming moves the picture less than
            // the full pivot distance.
            float radioScale;
            if (isPortrait) {
                radioScale = 0.85f;
            } else {
                radioScale = 0.95f;
            }
            // Zooming from 1 to 2 with pivotX 500 in portrait gives offsetX = ceil(500 × -1 ×
            // 0.85) = -425, shifting the surface left as it grows.
            float deltaScale = preScale - scale;
            int offsetX = (int) Math.ceil(pivotX * deltaScale * radioScale);
            int offsetY = (int) Math.ceil(pivotY * deltaScale * radioScale);
            Logger2.d("testaaaaa", "pivotX:"+pivotX);

            marginLeft = media.getLeft() + offsetX;
            marginTop = media.getTop() + offsetY;
            Logger2.d("====gpr==", "getLeft:"+media.getLeft()+"; getTop:"+media.getTop());
            int borderLeft = 0, borderRight = 0, borderTop = 0, borderBottom = 0;
            // keep the zoomed surface inside its borders
            if (preScale >= scale) {
                if (isPortrait) {
                    if (scaleMode == 5) {
                        if (scale < defaultScale) {
                            // Example at scale 2 with width 1080: borderLeft = 1080 - 2160 =
                            // -1080, so marginLeft is held in [-1080, 0] and the picture's edges
                            // never move inside the cell.
                            borderLeft = (int)(cell_width - fix_mVideoWidth*scale);
                            marginLeft = Math.min(0, Math.max(borderLeft, marginLeft));

                            // Below the default zoom the top edge may sit up to an eighth of the
                            // cell lower, and the bottom edge may rise to seven eighths of it.
                            borderBottom = cell_height/8;
                            borderTop = (int)(cell_height*7/8 - fix_mVideoHeight*scale);
                            marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                        } else {
                            borderLeft = (int)(cell_width - fix_mVideoWidth*scale);
                            marginLeft = Math.min(0, Math.max(borderLeft, marginLeft));

                            borderBottom = 0;
                            borderTop = (int)(cell_height - fix_mVideoHeight*scale);
                            borderTop = Math.min(0, borderTop);
                            marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                        }
                    } else if (scaleMode == 4) {
                        borderLeft = (int)(cell_width - fix_mVideoWidth*scale);
                        marginLeft = Math.min(0, Math.max(borderLeft, marginLeft));

                        // While the zoomed picture is still shorter than the cell, the top margin
                        // stays between the centred base position and the point where the bottom
                        // edge would meet the centred bottom band.
                        if (cell_height > fix_mVideoHeight*scale) {
                            borderBottom = (cell_height - fix_mVideoHeight)/2;
                            borderTop = (int)(cell_height - fix_mVideoHeight*scale - borderBottom);
                            marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                        } else {
                            borderBottom = 0;
                            borderTop = (int)(cell_height - fix_mVideoHeight*scale);
                            borderTop = Math.min(0, borderTop);
                            marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                        }
                    } else {
                        marginLeft = 0;
                        marginTop = 0;
                    }
                }else{
                    if (fullAdapter == 0) {
                        // A cell wider than 16:9 limits by height, so the vertical margin is
                        // clamped to cover the cell and the horizontal margin keeps the side
                        // bands.
                        if (screenScale > 1.7777777777777777) {
                            borderTop = (int)(cell_height - fix_mVideoHeight*scale);
                            marginTop = Math.min(0, Math.max(borderTop, marginTop));

                            if (cell_width > fix_mVideoWidth*scale) {
                                borderLeft = (cell_width - fix_mVideoWidth)/2;
                                borderRight = (int)(cell_width - fix_mVideoWidth*scale - borderLeft);
                                marginLeft = Math.min(borderLeft, Math.max(borderRight, marginLeft));
                            } else {
                                borderLeft = 0;
                                borderRight = (int)(cell_width - fix_mVideoWidth*scale);
                                borderRight = Math.min(0, borderRight);
                                marginLeft = Math.min(borderLeft, Math.max(borderRight, marginLeft));
                            }
                        } else {
                            borderLeft = (int)(cell_width - fix_mVideoWidth*scale);
                            marginLeft = Math.min(0, Math.max(borderLeft, marginLeft));

                            if (cell_height > fix_mVideoHeight*scale) {
                                borderBottom = (cell_height - fix_mVideoHeight)/2;
                                borderTop = (int)(cell_height - fix_mVideoHeight*scale - borderBottom);
                                marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                            } else {
                                borderBottom = 0;
                                borderTop = (int)(cell_height - fix_mVideoHeight*scale);
                                borderTop = Math.min(0, borderTop);
                                marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                            }
                        }
                    } else {
                        if (fullAdapter == 1) {
                            borderLeft = (int)(cell_width - fix_mVideoWidth*scale);
                            marginLeft = Math.min(0, Math.max(borderLeft, marginLeft));

                            borderBottom = 0;
                            borderTop = (int)(cell_height - fix_mVideoHeight*scale);
                            borderTop = Math.min(0, borderTop);
                            marginTop = Math.min(borderBottom, Math.max(borderTop, marginTop));
                        } else {
                            marginLeft = 0;
                            marginTop = 0;
                        }
                    }
                }
            }
        }

        // The final size is the layout size times the current zoom, and only the left and top
        // margins place it.
        lp.width = (int) (scaleW * scale);
        lp.height = (int) (scaleH * scale);
        lp.setMargins((int)marginLeft, (int)marginTop, 0, 0);
        Logger2.d("====gpr==", "marginLeft:"+marginLeft+"; marginTop:"+marginTop);
        media.setLayoutParams(lp);
        media.invalidate();
    }

    public void release(){
        if (media != null)
            media.destroy();
    }

    /**
     * The sizes are fixed at 1920x1080 here rather than read from the stream, and resetVisibleArea
     * depends on them being set first.
     */
    public void initMedia(final String deviceId) {
        this.deviceId = deviceId;
        mDisplayWidth = 1920;
        mDisplayHeight = 1080;
        mVideoWidth = 1920;
        mVideoHeight = 1080;

        // Any earlier player is deinitialised and replaced, and the frame's children are cleared
        // so that only the new surface is in it.
        if (media != null) {
            media.deinit();
        }
        media = new VlcMedia(mContext);
        surfaceFrame.removeAllViews();
        surfaceFrame.addView(media);
        media.initForBatteryReplay(deviceId, mVideoWidth, mVideoHeight);
        media.setOnSurfaceTouchListener(surfaceTouchListener);
        resetVisibleArea();

        // A new gesture detector is built on each call, and it uses the touch events forwarded by
        // surfaceTouchListener.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between defaultScale and a fixed zoom of 4, using the tap
                // point as the pivot, then syncs the frame and any callback to the new zoom.
                if (scale != defaultScale) {
                    onScale(scale, defaultScale, e.getX(), e.getY());
                    scale = defaultScale;
                } else {
                    onScale(scale, 4, e.getX(), e.getY());
                    scale = 4;
                }
                surfaceFrame.applyScale(scale);
                if (scaleCallback != null) {
                    scaleCallback.onScaleChanged(scale);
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
     * Does nothing until initMedia has built a player.
     */
    public void preparePlayer(String url){
        if (media != null)
            media.initPlayer(url);
    }

    public boolean isPlaying() {
        if (media == null) {
            return false;
        }
        return media.isPlaying();
    }

    /** The media knows its length once the file is opened, so a position can be set. */
    public boolean isPrepared() {
        return media != null && media.getLength() > 0;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A new fit value takes effect at once through a deferred relayout.
     */
    public void setFullAdapter(int fullAdapter) {
        this.fullAdapter = fullAdapter;
        resetVisibleArea();
    }

    public void setOnChangeListener(VideoChangeLitener listener){
        if(media != null)
            media.setOnVideoChangeListener(listener);
    }

    /**
     * The callback is kept here for double taps and also handed to the frame for pinch zoom.
     */
    public void setOnScaleCallback(ScaleFrameLayout.ScaleCallback listener) {
        this.scaleCallback = listener;
        if (surfaceFrame != null)
            surfaceFrame.setOnScaleCallback(listener);
    }

    public void setOnVideoTouchListener(VideoTouchListener listener) {
        this.touchListener = listener;
    }

    public void setRate(float rate){
        // Only rates from 1 to 8 inclusive are passed on; any other value is ignored without an
        // error.
        if (rate > 8 || rate < 1) {
            return;
        }
        if (media != null)
            media.setRate(rate);
    }

    public void setTime(long time){
        if (media != null)
            media.setTime(time);
    }

    public void setVolume(int volume) {
        if (media != null)
            media.setVolume(volume);
    }

    public void setposition(float position){
        if (media != null)
            media.setposition(position);
    }

    /**
     * Pausing locks the frame so the picture cannot be zoomed or dragged until play is called
     * again.
     */
    public void pause() {
        Logger2.d("testtttaaa", "onMediaPauseA");
        if (media != null)
            media.pause();
        Logger2.d("testtttaaa", "onMediaPauseB");
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }

    /**
     * Playback unlocks zooming and dragging, even when there is no player to start.
     */
    public void play(int position) {
        if (media != null)
            media.play(position);
        surfaceFrame.setScalable(true);
        surfaceFrame.setDragable(true);
    }

    /**
     * Stopping locks zooming and dragging just as pause does.
     */
    public void stop() {
        Logger2.d("testtttaaa", "onMediaStopA");
        if (media != null)
            media.stop();
        Logger2.d("testtttaaa", "onMediaStopB");
        surfaceFrame.setScalable(false);
        surfaceFrame.setDragable(false);
    }
}
