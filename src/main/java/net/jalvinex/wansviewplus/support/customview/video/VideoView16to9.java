/*
 * Plays a media URL through LibVLC onto a SurfaceView inside a 16:9 play area, and passes player
 * events on to an OnChangeListener. Each constructor stores the context and runs init, which
 * creates the LibVLC instance and its MediaPlayer, inflates the layout, and wires up the surface
 * callback, touch handling and a gesture detector. A caller sets the media with setUrl, then
 * drives it with startPlayback, pausePlayback, stopPlayback and the seek and volume setters, and
 * ends with release. The fields scale and defaultScale are shared by the double-tap handler,
 * onScale and updateSurfaceSize, which together size and place the surface inside the zoomable
 * ScaleFrameLayout.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger2;

import app.util.ScreenUtils;
import app.util.UrlDomainReplacer;

import java.util.ArrayList;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import listener.VideoTouchListener;

/**
 * Implements ScaleListener so that pinch changes reported by the ScaleFrameLayout arrive in
 * onScale; it registers itself as the VLC vout callback in createMediaPlayer.
 */
public class VideoView16to9 extends VideoPlayArea16To9 implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener, ScaleFrameLayout.ScaleListener {
    private static final String TAG = "VideoView16to9";
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private LibVLC libVlc = null;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private float currentVolume;
    private float maxVolume;
    /**
     * The window and video sizes are set only in init, to 1920x1080 each, so the ratios used by
     * refreshScale and updateSurfaceSize come out as exactly 1.
     */
    private int windowWidth;
    private int windowHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    // 缓冲阈值
    private int bufferThreshold = 10;
    private ScaleFrameLayout scaleFrameLayout;
    private GestureDetector gestureDetector;
    // 点击的次数
    private int tapCount = 0;
    // 记录点击的时间
    private long lastTapTime = 0;
    // 默认比例
    private float defaultScale = 1.0f;
    // 当前比例
    private float scale = 1.0f;
    private boolean muted;
    private Context context;
    //播放区布局
    private VideoPlayArea16To9 playArea;
    private OnChangeListener listener;
    /**
     * Static, so every instance writes the latest player state into the same field after each
     * event.
     */
    public static int playerState;
    private int currentPlayerState;
    private VideoTouchListener videoTouchListener;
    /**
     * Becomes true on the first PositionChanged event and is never cleared; until then getPosition
     * returns 0 and setposition does nothing.
     */
    private boolean ready = false;
    private boolean sensorEnabled =true;
    /**
     * Chooses the landscape layout in updateSurfaceSize: 0 takes the width from the height at
     * 16:9, 1 decides from the display aspect, and any other value keeps the full play area.
     */
    private int fullAdapter = 0;

    // 重绘回调
    private final SurfaceHolder.Callback surfaceCallback= new SurfaceHolder.Callback() {
        // 改变
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only logs the new pixel format; the surface size is managed by updateSurfaceSize,
            // not here.
            if (format == PixelFormat.RGBX_8888)
            {
                Logger2.debug(TAG, "Pixel format is RGBX_8888");
            }
            else if (format == PixelFormat.RGB_565)
            {
                Logger2.debug(TAG, "Pixel format is RGB_565");
            }
            else if (format == ImageFormat.YV12)
            {
                Logger2.debug(TAG, "Pixel format is YV12");
            }
            else
            {
                Logger2.debug(TAG, "Pixel format is other/unknown");
            }
        }

        //创建
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Attaches the VLC video output to the new surface unless it is already attached, so a
            // surface that is recreated gets video again; an exception while attaching is printed
            // and otherwise ignored.
            if (mediaPlayer != null && !mediaPlayer.getVLCVout().areViewsAttached()) {
                try {
                    mediaPlayer.getVLCVout().setVideoSurface(surfaceHolder.getSurface(), surfaceHolder);
                    mediaPlayer.getVLCVout().attachViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 摧毁
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Detaches the output while the player still exists, so VLC stops drawing to a surface
            // that is going away.
            if (mediaPlayer != null && mediaPlayer.getVLCVout().areViewsAttached()) {
                mediaPlayer.getVLCVout().detachViews();
            }
        }
    };

    /**
     * True between a Vout event that arrives while playing and the next Stopped event; buffering
     * callbacks are sent only while it is true.
     */
    boolean voutReady = false;

    private final  MediaPlayer.EventListener eventListener = new MediaPlayer.EventListener()
    {
        @Override
        public void onEvent(MediaPlayer.Event event) {
            switch (event.type)
            {
                case MediaPlayer.Event.Buffering:
                    Logger2.debug(TAG, "Buffering");
                    if (listener != null && voutReady)
                    {
                        // currentPlayerState still holds the state read after the previous event,
                        // because it is refreshed only at the end of onEvent. Buffering that
                        // follows a Playing state therefore goes to onFirstBufferChanged, and
                        // other buffering goes to onBufferChanged.
                        if (currentPlayerState == Media.State.Playing) listener.onFirstBufferChanged(event.getBuffering());
                        else listener.onBufferChanged(event.getBuffering());

                    }
                    break;

                 case MediaPlayer.Event.EndReached:
                     Logger2.debug(TAG, "EndReached");
                     if (listener != null) listener.onEnd();
                     break;

                 case MediaPlayer.Event.EncounteredError:
                     Logger2.debug(TAG, "EncounteredError");
                     if (listener != null) listener.onError();

                     break;

                 case MediaPlayer.Event.TimeChanged:
                     if (listener != null) listener.onTimeChange(event.getTimeChanged());

                     break;

                 case MediaPlayer.Event.PositionChanged:
                     // Marks the player as having a valid position once the first PositionChanged
                     // event arrives.
                     if (!ready)
                     {
                         ready = true;
                     }
                     break;

                 case MediaPlayer.Event.SeekableChanged:
                     Logger2.debug(TAG, "SeekableChanged");
                     break;

                 case MediaPlayer.Event.PausableChanged:
                     Logger2.debug(TAG, "PausableChanged");
                     break;

                case MediaPlayer.Event.Opening:
                    Logger2.info(TAG, "Opening");
                    break;

                case MediaPlayer.Event.Playing:
                    Logger2.info(TAG, "Playing");
                    break;

                case MediaPlayer.Event.Paused:
                    Logger2.info(TAG, "Paused");
                    break;

                case MediaPlayer.Event.Stopped:
                    Logger2.info(TAG, "Stopped");
                    if (listener != null)
                    {
                        // voutReady is cleared only when a listener is set, so with no listener it
                        // keeps its last value.
                        voutReady = false;
                        listener.onVideoStop();
                    }
                    break;

                case MediaPlayer.Event.ESAdded:
                    Logger2.debug(TAG, "ESAdded");
                    break;

                case MediaPlayer.Event.ESDeleted:
                    Logger2.debug(TAG, "ESDeleted");
                    break;

                case MediaPlayer.Event.ESSelected:
                    Logger2.debug(TAG, "ESSelected");
                    break;

                case MediaPlayer.Event.MediaChanged:
                    Logger2.info(TAG, "MediaChanged");
                    break;

                case MediaPlayer.Event.Vout:
                    Logger2.debug(TAG, "Vout:" + currentPlayerState);
                    // A Vout event counts as load complete only when the state read after the
                    // previous event was Playing.
                    if (listener != null && currentPlayerState == Media.State.Playing)
                    {
                        voutReady = true;
                        listener.onLoadComplet();
                    }
                    break;

                 default:
                     Logger2.debug(TAG, "default");
            }
            // Reads the state after the switch, so the next event sees this one's state. The
            // static playerState mirrors it for other code.
            currentPlayerState = mediaPlayer.getPlayerState();
            playerState = currentPlayerState;
            Logger2.debug(TAG, "PlayerState:" + currentPlayerState);
        }
    };

    /**
     * Clears sensorEnabled on any touch and returns true, so the surface consumes every event;
     * each event goes to the external listener first and then to the gesture detector.
     */
    private View.OnTouchListener touchListener= new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            sensorEnabled = false;
            int maskedAction = event.getActionMasked();
            int count = event.getPointerCount();
            // A second finger landing counts a tap. For example, three two-finger taps 300 ms
            // apart give tapCount 1, 2, 3. A gap over 500 ms sets it back to 1, and a pointer-down
            // with any other finger count sets it to 0.
            if(maskedAction == MotionEvent.ACTION_POINTER_DOWN){
                //第二个手指按下才会执行的动作
                if(count==2) {
                    //两指触摸（双指）
                    long tapTime = System.currentTimeMillis();
                    if(tapCount ==0){
                        tapCount++;
                    }else{
                        if ((tapTime-lastTapTime) > 500) {
                            tapCount=1;
                        } else {
                            if(tapCount ==4 || tapCount>4){

                            }else{
                                tapCount++;
                            }
                        }
                    }
                    lastTapTime = tapTime;
                }else{
                    tapCount =0;
                }
            }
            if(videoTouchListener!=null)
                videoTouchListener.onTouch(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };

    /**
     * The order matters here. LibVLC must exist before createMediaPlayer, the layout must be
     * inflated before the surface and frame are looked up, and the sizes must be set before
     * refreshScale computes the visible ratios.
     */
    private void init(){
        //LibVLC初始化参数
        ArrayList<String> params = new ArrayList<>();
        // Passes LibVLC its verbose logging option.
        params.add("-vvv");

        libVlc = new LibVLC(context, params);
        mediaPlayer = createMediaPlayer();
        mediaPlayer.setEventListener(eventListener);

        initVolume();
        // Inflates into this view, so the findViewById calls below search the inflated children.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_player_16_9, this);
        playArea = findViewById(R.id.layout_content);
        surfaceView = findViewById(R.id.player_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        // Requests an RGBX_8888 surface, which is the format surfaceChanged logs first.
        surfaceHolder.setFormat(PixelFormat.RGBX_8888);
        surfaceView.setOnTouchListener(touchListener);
        scaleFrameLayout = findViewById(R.id.player_surface_frame);
        scaleFrameLayout.setScaleListener(this);
        //true:支持双指缩放，false:在1倍的基础上无法拖动
        scaleFrameLayout.setScalable(false);
        //true:支持拖动,false:无法拖动
        scaleFrameLayout.setDragable(false);
        IVLCVout vlcVout = mediaPlayer.getVLCVout();
        // Tells VLC which view it renders into; the actual attach happens in surfaceCreated once
        // the surface exists.
        vlcVout.setVideoView(surfaceView);
        //init surfaceView
        windowWidth=1920;
        windowHeight=1080;
        mVideoWidth=1920;
        mVideoHeight=1080;
        // Reports a 1920x1080 window to VLC. With the video size also 1920x1080, the visible
        // ratios in refreshScale and the dwf/dhf values in updateSurfaceSize equal the layout
        // size.
        vlcVout.setWindowSize(windowWidth, windowHeight);
        // refreshScale only posts its layout pass, so it runs after the view has been measured and
        // not during construction.
        refreshScale();
        gestureDetector = new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){

                @Override
                public boolean onDoubleTap(MotionEvent e){
                    sensorEnabled = false;
                    // Toggles the zoom around the tap point. At 1x it zooms to 4x; at any other
                    // scale it returns to defaultScale. The ScaleFrameLayout is then told the new
                    // scale so its own pinch state matches.
                    if(scale != defaultScale){
                        onScale(scale,defaultScale,e.getX(),e.getY());
                        scale = defaultScale;
                    }else{
                        onScale(scale,4f,e.getX(),e.getY());
                        scale = 4f;
                    }
                    scaleFrameLayout.setCurrentScale(scale);
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    sensorEnabled = false;
                    return super.onSingleTapConfirmed(e);
                }
            });
    }

    public VideoView16to9(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VideoView16to9(@NonNull Context context, @Nullable AttributeSet
            attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VideoView16to9(@NonNull Context context, @Nullable AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Reads the music stream's current and maximum volume for setMute; if no AudioManager is
     * returned it falls back to 50 of 100.
     */
    private void initVolume(){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager==null ){
            currentVolume = 50;
            maxVolume = 100;
        }
        else{
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }


    /**
     * Runs on the thread that startPlayback starts, not on the UI thread.
     */
    private void play()
    {
        mediaPlayer.play();
    }

    private void stopPlayer()
    {
        mediaPlayer.stop();
    }

    //MediaPlayer初始化方法
    private MediaPlayer createMediaPlayer(){
        // Registers this view as the vout callback; release removes it again before freeing the
        // player.
        MediaPlayer mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.getVLCVout().addCallback(this);
        return mediaPlayer;
    }

    /**
     * An empty or null URL returns at once and leaves any earlier media in place. When domain
     * replacement is active, an m3u8 URL with a query string gets an extra parameter appended, and
     * any other URL has its domain replaced.
     */
    public void setUrl(String url)
    {
        if (TextUtils.isEmpty(url)) return;

        if (!TextUtils.isEmpty(url) && UrlDomainReplacer.isDomainReplaced()) {
            if (url.contains("m3u8") && url.contains("?")) {
                url = url + "&b2cdn=true";
            } else {
                url = UrlDomainReplacer.replaceDomain(url);
            }
        }
        uri = Uri.parse(url);
        Media media = new Media(libVlc, uri);
        // Turns hardware decoding off for this media, so decoding is done in software.
        media.setHWDecoderEnabled(false, false);
        mediaPlayer.setMedia(media);
        //设置播放速率
        mediaPlayer.setRate(1);
        // Drops this method's reference to the media once the player has been given it.
        media.release();
    }


    public boolean isMuted() {
        return muted;
    }

    public boolean isPlaying(){
        return getMediaPlayer().isPlaying();
    }

    /**
     * Besides pausing, it lets the screen turn off and locks zoom and drag; startPlayback turns
     * them back on. The view calls here need the UI thread.
     */
    public void pausePlayback() {
        mediaPlayer.pause();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }

    public void startPlayback(){
        // play runs on a new thread while the screen and zoom flags change at once on the caller's
        // thread.
        new Thread(()-> this.play()).start();
        surfaceView.setKeepScreenOn(true);
        scaleFrameLayout.setScalable(true);
        scaleFrameLayout.setDragable(true);
    }

    public void stopPlayback(){
        mediaPlayer.stop();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }

    /**
     * Same as stopPlayback, but the stop call runs on a separate thread so the caller does not
     * wait for it.
     */
    public void stopPlaybackAsync(){
        new Thread(()-> this.stopPlayer()).start();
        surfaceView.setKeepScreenOn(false);
        scaleFrameLayout.setScalable(false);
        scaleFrameLayout.setDragable(false);
    }

    /**
     * Called by the ScaleFrameLayout on pinch and by the double-tap handler. It stores the new
     * scale and recomputes the surface size and margins around the pivot point.
     */
    @Override
    public void onScale(float preScale, float scale, float px, float py) {
        sensorEnabled = false;
        this.scale = scale;
        updateSurfaceSize(preScale, scale, px, py);
    }

    public int getFullAdapter() {
        return fullAdapter;
    }

    /**
     * Left empty, so VLC layout changes do not resize anything; the size comes from the fixed
     * 1920x1080 values.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int
            sarNum, int sarDen) {

    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * Receives events from eventListener. onFirstBufferChanged and onBufferChanged come only while
     * voutReady is true, and onLoadComplet comes on a Vout event that follows a Playing state.
     */
    public interface OnChangeListener
    {
        void onTimeChange(long time);

        void onBufferChanged(float buffered);

        void onEnd();

        void onError();

        void onLoadComplet();

        void onFirstBufferChanged(float buffered);

        void onVideoStop();
    }

    /**
     * Re-runs the full layout reset, because the mode changes how the video width and height are
     * computed.
     */
    public void setFullAdapter(int value) {
        this.fullAdapter = value;
        refreshScale();
    }

    public long getLength() {
        return getMediaPlayer().getLength();
    }

    /**
     * Returns null once release has run, so every getter that goes through it must be called
     * before release.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getPlayerState() {
        return getMediaPlayer().getPlayerState();
    }

    /**
     * Returns the fraction played, from 0 to 1; before the first PositionChanged event it returns
     * 0 without asking the player.
     */
    public float getPosition() {
        if (!ready)
        {
            return 0;
        }

        return getMediaPlayer().getPosition();
    }

    public float getRate() {
        return getMediaPlayer().getRate();
    }

    public long getTime() {
        return getMediaPlayer().getTime();
    }

    public int getVolume() {
        return getMediaPlayer().getVolume();
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    /**
     * Unmuting reads the system volume again and scales it to a 0 to 100 player volume. For
     * example, 9 of a maximum of 15 gives (9*100)/15 = 60.
     */
    public void setMute(boolean mute) {
        muted = mute;
        if (muted)
        {
            mediaPlayer.setVolume(0);
        }
        else
        {
            initVolume();
            mediaPlayer.setVolume((int) ((currentVolume * 100f)/ maxVolume));
        }
    }

    public void setOnChangeListener(OnChangeListener listener)
    {
        this.listener = listener;
    }

    public void setOnVideoTouchListener(VideoTouchListener touchListener) {
        this.videoTouchListener = touchListener;
    }

    public void setRate(float rate)
    {
        // Rates outside 1 to 8 are ignored silently; for example, 0.5 and 10 both leave the
        // current rate unchanged.
        if(rate>8 || rate<1){
            return;
        }
        getMediaPlayer().setRate(rate);
    }

    public void setSensorAable(boolean sensorAable) {
        this.sensorEnabled = sensorAable;
    }

    public void setTime(long positionTime)
    {
        getMediaPlayer().setTime(positionTime);
    }

    public void setVolume(int volume)
    {
        getMediaPlayer().setVolume(volume);
    }

    /**
     * Takes a fraction from 0 to 1 and is ignored until the player has reported its first
     * position.
     */
    public void setposition(float positionTime)
    {
        if (!ready)
        {
            return;
        }

        getMediaPlayer().setPosition(positionTime);
    }


    /**
     * 更新图像大小
     */
    public void refreshScale() {
        // Resets the frame's zoom and sets the visible fraction of the video, which is 1920/1920 =
        // 1 in both directions. The layout pass is posted so it runs once the play area has a
        // size. The zero arguments select the reset-and-center branch.
        scaleFrameLayout.resetScale();
        scaleFrameLayout.setVisibleWPct((float)windowWidth / (float)mVideoWidth);
        scaleFrameLayout.setVisibleHPct((float)windowHeight / (float)mVideoHeight);

        scaleFrameLayout.post(() -> updateSurfaceSize(0,0,0,0));
    }

    /**
     * 根据缩放前后的比例和缩放中心计算surfaceView的大小和位置，两个比例都为0时重置为默认比例
     */
    public void updateSurfaceSize(float lastScale, float senfScale, float px, float py) {
        // Casts the context to Activity, so this view must be hosted directly in an Activity. Only
        // a portrait request counts as portrait; any other orientation goes to the landscape
        // branches.
        boolean isPortrait = ((Activity)getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The screen and display sizes both come from the play area, so sw equals dw and sh equals
        // dh.
        int sw = playArea.getWidth();
        int sh = playArea.getHeight();
        int dw = playArea.getWidth();
        int dh = playArea.getHeight();
        int mVideoLayoutWidth = dw;
        int mVideoLayoutHeight = dh;
        // Returns while the play area has not been laid out yet, which is when its width or height
        // is 0.
        if (dw * dh == 0 || mVideoWidth * mVideoHeight == 0 || windowHeight * windowWidth == 0) {
            Logger2.trace(TAG, "Invalid surface size");
            return;
        }
        double displayScale = (double)sw / (double)sh;
        // Gives the 16:9 height for the area's width. For example, a width of 1080 gives 607.5,
        // which becomes 607.
        double videoScale = sw/1.7777777777777777;
        // Portrait keeps the full width and uses the 16:9 height. Mode 0 keeps the height, so 1080
        // gives a width of 1920. Mode 1 compares the area's aspect to 16:9: a 2400x1080 area
        // (2.22) gets the height 2400/1.777 = 1350 and fills the width, while a narrower area gets
        // its width from its height.
        if(isPortrait){
            mVideoLayoutHeight = (int) videoScale;
        }else if(fullAdapter == 0){
            mVideoLayoutWidth = (int) (sh * (16.0 / 9.0));
        }else if(fullAdapter == 1){
            if(displayScale > 16.0 / 9.0){
                mVideoLayoutHeight = (int)videoScale;
            }else{
                mVideoLayoutWidth = (int) (sh * (16.0 / 9.0));
            }
        }
        // Fixes the surface buffer at the video size; the view size is set separately through the
        // layout params below.
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
        // These are int operations, and with video and window both at 1920x1080 they come out
        // equal to the layout width and height.
        double dwf = Math.ceil(mVideoWidth * mVideoLayoutWidth / windowWidth);
        double dhf = Math.ceil(mVideoHeight * mVideoLayoutHeight / windowHeight);

        ViewGroup.MarginLayoutParams videoSurfaceParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        Rect rect;
        rect = new Rect();
        playArea.getGlobalVisibleRect(rect);
        if(isPortrait){
            defaultScale = 1f;
            scaleFrameLayout.setMinScale(1f);
        }else{
            defaultScale = 1f;
            scaleFrameLayout.setMinScale(1f);
        }

        Logger2.debug("changeSurfaceSize", "preScale:" + lastScale + "\tscale:" + senfScale + "\tdefaultScale:" + defaultScale);
        //重置为默认比例并居中
        if (lastScale == 0f && senfScale == 0f) {
            Logger2.debug("changeSurfaceSize", "==========1============");
            surfaceView.setLeft(0);
            surfaceView.setTop(0);
            senfScale = defaultScale;
            scaleFrameLayout.setCurrentScale(senfScale);
            scale = senfScale;
            int left = sw / 2 - mVideoLayoutWidth / 2;
            left = surfaceView.getLeft()+ left;
            Logger2.trace("====gpr==", "getLeft:" + surfaceView.getLeft() + "; getTop:" + surfaceView.getTop());
            if(sw > mVideoLayoutWidth){
                left = Math.max(left, 0);
            }else{
                left = Math.min(left, 0);
            }
            int top = sh / 2 - mVideoLayoutHeight / 2;
            top = surfaceView.getTop()+ top;
            if(sh > mVideoLayoutHeight){
                top = Math.max(top, 0);
            }else{
                top = Math.min(top, 0);
            }
            px = left;
            py = top;
        }else {//双击1，4倍图像或双指缩放
            Logger2.debug("changeSurfaceSize", "==========3============");
            float zoomRate = 0.95f;
            if(isPortrait){
                zoomRate = 0.85f;
            }
            int dleft = (int) Math.ceil((lastScale - senfScale) * px * zoomRate);
            int dtop = (int) Math.ceil((lastScale - senfScale) * py * zoomRate);
            Logger2.debug("testaaaaa","pivotX:"+px);
            px = surfaceView.getLeft()+ dleft;
            py = surfaceView.getTop()+ dtop;
            Logger2.trace("====gpr==", "getLeft:" + surfaceView.getLeft() + "; getTop:" + surfaceView.getTop());
            //图像向小的方向移动时
            if(lastScale >=senfScale){
                if(isPortrait){
                    int mMinVideoX = (int) (sw - dw * senfScale);
                    int mMinVideoY = (int) (sh - dh * senfScale);
                    //竖屏模式（左上角位置高）
                    if(sh > dh * senfScale){
                        // dh equals sh here, so this margin is 0 and py ends up in the range from
                        // sh - dh*scale to 0.
                        int mMinTopMargin = (sh - dh)/2;
                        py = Math.max((int) (sh - dh * senfScale - mMinTopMargin), py);
                        py = Math.min(mMinTopMargin, py);
                        px = Math.max(mMinVideoX, px);
                        px = Math.min(0, px);

                    }else{//竖屏模式（居中）
                        py = Math.max(mMinVideoY, py);
                        py = Math.min(0, py);
                        px = Math.max((int) (sw - dw * senfScale), px);
                        px = Math.min(0, px);
                    }
                }else{//普通模式
                    // In mode 0, areas wider than 16:9 clamp the horizontal margin the same way;
                    // narrower areas handle the vertical margin that way.
                    if(fullAdapter == 0){
                        //宽屏
                        if (displayScale > 16.0 / 9.0){
                            int mMinVideoY = (int) (sh - dh * senfScale);
                            if(sw > dw * senfScale){
                                int mMinLeftMargin = (sw - dw)/2;
                                px = Math.max((int) (sw - dw * senfScale - mMinLeftMargin), px);
                                px = Math.min(mMinLeftMargin, px);
                                py = Math.max(mMinVideoY, py);
                                py = Math.min(0, py);

                            }else{
                                px = Math.max((int) (sw - dw * senfScale), px);
                                px = Math.min(0, px);
                                py = Math.max(mMinVideoY, py);
                                py = Math.min(0, py);
                            }
                        }else{
                            //窄屏
                            int mMinVideoX = (int) (sw - dw * senfScale);
                            if(sh > dh * senfScale){
                                int mMinTopMargin = (sh - dh)/2;
                                py = Math.max((int) (sh - dh * senfScale - mMinTopMargin), py);
                                py = Math.min(mMinTopMargin, py);
                                px = Math.max(mMinVideoX, px);
                                px = Math.min(0, px);
                            }else{
                                px = Math.max(mMinVideoX, px);
                                px = Math.min(0, px);
                                py = Math.max((int) (sh - dh * senfScale), py);
                                py = Math.min(0, py);
                            }
                        }
                    }else if(fullAdapter == 1){
                        //图像4:3或者16:9显示在宽屏时
                        int mMinVideoX = (int) (sw - dw * senfScale);
                        int mMinVideoY = (int) (sh - dh * senfScale);
                        px = Math.max(mMinVideoX, px);
                        px = Math.min(0, px);
                        py = Math.max(mMinVideoY, py);
                        py = Math.min(0, py);
                    }else{
                        px = 0;
                        py = 0;
                    }
                }
            }
        }

        // The final size is the base layout size times the scale, so 1920 at 4x becomes 7680 wide.
        // The margins place it inside the frame.
        videoSurfaceParams.width = (int) (dwf*senfScale);
        videoSurfaceParams.height = (int) (dhf*senfScale);
        videoSurfaceParams.setMargins((int) px, (int) py, 0, 0);

        Logger2.trace("====gpr==", "marginLeft:" + px + "; marginTop:" + py);
        surfaceView.setLayoutParams(videoSurfaceParams);
        surfaceView.invalidate();
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(scaleFrameLayout.isTouching()){
                handler.removeCallbacksAndMessages(null);
                return;
            }
            MarginLayoutParams videoSurfaceParams = (MarginLayoutParams) surfaceView.getLayoutParams();
            float top = ScreenUtils.getScreenWidth(context) - videoSurfaceParams.width;
            float left = videoSurfaceParams.leftMargin;
            if(scaleFrameLayout.isTouching()){
                handler.removeCallbacksAndMessages(null);
                return;
            }
            //值越小则漂移的图像越接近surfaceView边缘
            videoSurfaceParams.setMargins((int) Math.max(top, Math.min(left, 0)), 0, 0, 0);
            surfaceView.setLayoutParams(videoSurfaceParams);
            surfaceView.invalidate();
            Message msg2 =new Message();
            msg2.what = msg.what;
            handler.sendMessageDelayed(msg2,1);
        }
    };

    /**
     * Frees the player before LibVLC because the player was created from it. After this the player
     * field is null, so only release itself can be called again, and a second call does nothing
     * because both fields are checked for null.
     */
    public void release() {
        // Media cleanup happens only if media is set. Both listeners are detached before stop, so the
        // Stopped event from this stop reaches no listener.
        if(mediaPlayer!=null){
            Media media = (Media) mediaPlayer.getMedia();
            if(media!=null){
                media.setEventListener(null);
                mediaPlayer.setEventListener(null);
                mediaPlayer.stop();
                mediaPlayer.setMedia(null);
                media.release();
            }
            // Removes the vout callback added in createMediaPlayer; this also runs when no media
            // was set, in which case the player is released without calling stop.
            mediaPlayer.getVLCVout().removeCallback(this);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(libVlc!=null){
            libVlc.release();
            libVlc = null;
        }
    }
}
