/*
 * A custom Android view that plays camera video through libVLC on a SurfaceView inflated into
 * itself. init (or initForBatteryReplay) must run first: it creates the LibVLC instance and
 * MediaPlayer that nearly every other method uses, and registers with CallbackService. For
 * protocol 0, init also starts a LocalSocketServer that onAV feeds with this device's frames; for
 * protocol 1, it resolves a local TF port. initPlayer or startUrl then loads media, and onEvent
 * turns player events into VideoChangeLitener callbacks while tracking seekability, video output
 * and play state. deinit and destroy tear down on background threads.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.connect.LocalTfManager;

import log.Logger2;

import util.ToastUtil;
import app.util.TimeUtils;
import app.util.UrlDomainReplacer;

import java.io.File;
import java.util.ArrayList;

import socket.LocalSocketServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

public class VlcMedia extends CustomMedia implements MediaPlayer.EventListener, CallbackService.IAV, CallbackService.IMsg {

    private static final String TAG = "VlcMedia";
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer;
    private SurfaceView sv_play;
    private SurfaceHolder mSurfaceHolder;
    private Context mContext;
    private VideoChangeLitener videoChangeLitener;
    private Uri uri;
    /**
     * Set only by the Vout event when the previous player state was 3, and cleared on Paused or
     * Stopped; gates buffering callbacks and the isPlaying flag below.
     */
    private boolean isVideoOut = false;
    /**
     * Reported by isNowPlaying; unlike isPlaying(), which asks the player, this is set only from
     * PositionChanged once video is out and the previous state was 3.
     */
    private boolean isPlaying = false;
    /**
     * Stays false until the first PositionChanged event; nothing in this class sets it back, and
     * getPosition, setposition and seek all check it.
     */
    private boolean mCanSeek = false;
    /**
     * maxVolume and volume hold the music stream's level from initVolume and are turned into a
     * 0–100 player volume as volume * 100 / maxVolume.
     */
    private float maxVolume;
    private float volume;
    private boolean isMute;
    /**
     * Holds the player state read at the end of the previous onEvent call, so each event can be
     * judged against the state that came before it.
     */
    public int OldEvent = 0;
    /**
     * Created on a background thread in init for protocol 0, so it can still be null just after
     * init returns; every use checks for null.
     */
    private LocalSocketServer socketServer;
    /**
     * Main-looper handler; keep-screen-on changes are posted through it so play, pause and stop
     * can be called from any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String deviceId;
    private DeviceApiUnit deviceApiUnit;
    /**
     * Written by the background thread started in init (protocol 1) or initReplay; reads before
     * that thread finishes get 0.
     */
    private int localTFPort;


    /**
     * Every constructor stores the context and builds the view hierarchy through initView.
     */
    public VlcMedia(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VlcMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VlcMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public VlcMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }
    /**
     * Keeps the libVLC video output in step with the surface's lifecycle: views are attached again
     * when the surface is recreated and detached when it goes away.
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.print(TAG, "surfaceChanged:" + width + ", " + height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger2.print(TAG, "surfaceCreated");
            // The areViewsAttached check stops views from being attached a second time when a
            // surface is created while the output is already bound.
            if (mMediaPlayer != null && !mMediaPlayer.getVLCVout().areViewsAttached()) {
                try {
                    // Exceptions are only printed, so the listener below is still told about the
                    // new surface.
                    mMediaPlayer.getVLCVout().setVideoSurface(mSurfaceHolder.getSurface(), mSurfaceHolder);
                    mMediaPlayer.getVLCVout().attachViews();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // The listener is notified on every surface creation, even before init has created a
            // player.
            if (videoChangeLitener != null){
                videoChangeLitener.onSurfaceChange();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger2.print(TAG, "surfaceDestroyed");
            if (mMediaPlayer != null && mMediaPlayer.getVLCVout().areViewsAttached()) {
                mMediaPlayer.getVLCVout().detachViews();
            }
        }
    };

    private void initView() {
        // Inflating with this view as root adds the layout's children here, which is why
        // findViewById can find the surface next.
        LayoutInflater.from(getContext()).inflate(R.layout.view_vlc_player, this);

        sv_play = findViewById(R.id.player_surface);

        // get and configure the SurfaceView
        mSurfaceHolder = sv_play.getHolder();

        // Places this surface above other SurfaceViews in the window; setTop can change this
        // later.
        sv_play.setZOrderMediaOverlay(true);

        mSurfaceHolder.addCallback(mSurfaceCallback);
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
    }

    /**
     * Example: stream volume 7 of max 15 later maps to (int)(7 * 100 / 15) = 46. Without an
     * AudioManager, the 50/100 fallback maps to 50.
     */
    private void initVolume() {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            volume = 50;
            maxVolume = 100;
        } else {
            volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void CldAlgInit(int enable) {

    }

    @Override
    public int GetAudioSampleRate() {
        return 0;
    }

    @Override
    public void SetRealTimeTalkFlag(int flag) {

    }

    @Override
    public boolean canSeekable() {
        return mCanSeek;
    }

    @Override
    public int changeFocus(int focus) {
        return 0;
    }

    @Override
    public void changeQuality(int quality) {

    }

    @Override
    public void deinit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        Media m = (Media) mMediaPlayer.getMedia();
                        if (m != null) {
                            m.setEventListener(null);
                            mMediaPlayer.setEventListener(null);
                            mMediaPlayer.stop();
                            mMediaPlayer.setMedia(null);
                            m.release();
                        }
                        mMediaPlayer.release();
                    }
                    if (mLibVLC != null) {
                        mLibVLC.release();
                    }
                    if (socketServer != null) {
                        socketServer.stop();
                    }
                    CallbackService.unregIAV(VlcMedia.this);
                    CallbackService.unregIMsg(VlcMedia.this);
                }catch ( Exception e ){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void destroy() {
        Logger2.print(TAG, "destroy");
        if (mMediaPlayer != null) {
            new Thread(() -> {
                Media m = (Media) mMediaPlayer.getMedia();
                 if (m != null) {
                    m.setEventListener(null);
                    mMediaPlayer.setEventListener(null);
                    // Views are detached before stopping, and stop is called only while the player
                    // reports playing.
                    if (mMediaPlayer.getVLCVout().areViewsAttached()) {
                        mMediaPlayer.getVLCVout().detachViews();
                    }
                    if (mMediaPlayer.isPlaying()){
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.setMedia(null);
                    m.release();
                }
            }).start();
        }
        if (socketServer != null) {
            socketServer.stop();
        }
        CallbackService.unregIAV(this);
        CallbackService.unregIMsg(this);
    }

    @Override
    public void focus(boolean isEnable) {
        deviceApiUnit.controlLens(deviceId, 1, !isEnable ? 1 : 0, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void focusAndZoomStop() {

    }

    @Override
    public int getFocus() {
        return 0;
    }

    @Override
    public long getLength() {
        return mMediaPlayer.getLength();
    }

    public int getLocalTFPort() {
        return localTFPort;
    }

    @Override
    public int getPlayerState() {
        return mMediaPlayer.getPlayerState();
    }

    public int getPort() {
        // Returns 8888 while no socket server exists, for example before init's thread has built
        // it, or for protocols other than 0.
        if (socketServer == null) {
            return 8888;
        }
        return socketServer.getPort();
    }

    @Override
    public float getPosition() {
        // Reports 0 until the player has sent its first PositionChanged event.
        if (!mCanSeek) {
            return 0;
        }
        return mMediaPlayer.getPosition();
    }

    @Override
    public float getRate() {
        return mMediaPlayer.getRate();
    }

    @Override
    public long getTime() {
        return mMediaPlayer.getTime();
    }

    @Override
    public int getVolume() {
        return mMediaPlayer.getVolume();
    }

    @Override
    public void init(int protocol, String deviceId, String token, int width, int height) {
        this.deviceId = deviceId;
        // Registration comes before the server thread starts, so onAV can be called while
        // socketServer is still null; those frames are dropped by its null check.
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);
        // Protocol 0 starts a local socket server and protocol 1 resolves a TF port; any other
        // value starts neither.
        if (protocol == 0) {
            new Thread(() -> {
                socketServer = new LocalSocketServer(deviceId);
                socketServer.start();
            }).start();
        } else if (protocol == 1) {
            new Thread(() -> {
                LocalTfManager localTFServerManager = LocalTfManager.INSTANCE;
                localTFServerManager.init(this.deviceId);
                setLocalTFPort(localTFServerManager.getLocalTFPort(this.deviceId));
            }).start();
        }
        ArrayList<String> options = new ArrayList<>();
        // "-vvv" is libVLC's most verbose logging option.
        options.add("-vvv");

        mLibVLC = new LibVLC(mContext, options);

        initVolume();
        deviceApiUnit = new DeviceApiUnit(mContext);

        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
        vlcVout.setVideoView(sv_play);
        // The output window size comes straight from the caller's width and height.
        vlcVout.setWindowSize(width, height);
    }

    @Override
    public void initAudioPlay(boolean isMute) {
        // Uses the volume cached by init, without re-reading the system level as setMute does.
        this.isMute = isMute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            mMediaPlayer.setVolume((int) (volume * 100 / maxVolume));
        }
    }

    /**
     * Same setup as init, but it starts neither the socket server nor the TF manager; initReplay
     * can resolve the TF port later.
     */
    public void initForBatteryReplay(String deviceId, int width, int height) {
        this.deviceId = deviceId;
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);

        deviceApiUnit = new DeviceApiUnit(mContext);

        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");

        mLibVLC = new LibVLC(mContext, options);

        initVolume();

        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
        vlcVout.setVideoView(sv_play);
        vlcVout.setWindowSize(width, height);
    }


    @Override
    public void initPlayer(final String url) {
        // An empty URL returns early, leaving whatever media was set before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl = url;
        if (!TextUtils.isEmpty(url) && UrlDomainReplacer.isDomainReplaced()) {
            // When domain replacement is active, an m3u8 URL that already has a query string gets
            // "&b2cdn=true" appended and keeps its domain; any other URL has its domain replaced.
            if (url.contains("m3u8") && url.contains("?")) {
                finalUrl = url + "&b2cdn=true";
            }else {
                finalUrl = UrlDomainReplacer.replaceDomain(url);
            }
        }
        // uri is kept so startUrl can build a new Media from it later.
        uri = Uri.parse(finalUrl);
        Media m = new Media(mLibVLC, uri);
        // Both hardware-decoding flags are off, so libVLC decodes in software.
        m.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(m);
        mMediaPlayer.setRate(1.f);
        // The local Media reference is released once the player has been given it.
        m.release();
    }

    /**
     * Same as the URL overload, but with no empty check and no domain handling.
     */
    public void initPlayer(File file) {
        uri = Uri.fromFile(file);
        Media m = new Media(mLibVLC, uri);
        m.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(m);
        mMediaPlayer.setRate(1.f);
        m.release();
    }

    public void initReplay() {
        // Uses the deviceId stored by an earlier init or initForBatteryReplay call.
        new Thread(() -> {
            LocalTfManager localTFServerManager = LocalTfManager.INSTANCE;
            localTFServerManager.init(deviceId);
            setLocalTFPort(localTFServerManager.getLocalTFPort(deviceId));
        }).start();
    }

    @Override
    public boolean isNowPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return mMediaPlayer.isSeekable();
    }

    @Override
    public boolean isVideoOut() {
        return isVideoOut;
    }

    @Override
    public void onAV(String devId, byte[] buf, int length, int mediaType, int frameType) {
        // Only frames for this device with frameType 0 are forwarded to the socket server; other
        // frame types are dropped.
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(devId, deviceId) && frameType == 0) {
            if (socketServer != null) {
                socketServer.write(buf, length);
            }
        }
    }

    @Override
    public void onMsg(String devId, int type, byte[] buf, int length, String from, int p1, int p2) {
        // Messages for this device are matched but cause no action.
        if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(devId, deviceId)) {

        }
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        mHandler.post(() -> sv_play.setKeepScreenOn(false));
    }

    @Override
    public void play(int index) {
        mMediaPlayer.play();
        mHandler.post(() -> sv_play.setKeepScreenOn(true));
    }

    @Override
    public void play(int index, boolean isMute) {
        mMediaPlayer.play();
        this.isMute = isMute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            mMediaPlayer.setVolume((int) (volume * 100 / maxVolume));
        }
        mHandler.post(() -> sv_play.setKeepScreenOn(true));
    }

    @Override
    public void ptzControl(int cmd, boolean isStart) {
        // Only cmd is sent; isStart is not used.
        deviceApiUnit.controlPtz(deviceId, cmd, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void seek(int i) {
        // i is a millisecond offset from the current time. Example: at 3000 ms, i = -5000 gives
        // -2000, which is clamped to 0. There is no upper clamp, and nothing happens before the
        // length is known or the player is seekable.
        if (mMediaPlayer.getLength() > 0 && mCanSeek) {
            long idx = mMediaPlayer.getTime() + i;
            if (idx < 0) {
                idx = 0;
            }
            mMediaPlayer.setTime(idx);
        }
    }

    @Override
    public void setFixedSize(int with, int height) {
        Logger2.print(TAG, "setFixedSize:" + with + ", " + height);
        mSurfaceHolder.setFixedSize(with, height);
    }

    public void setLocalTFPort(int localTFPort) {
        this.localTFPort = localTFPort;
    }

    @Override
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            mMediaPlayer.setVolume(0);
        } else {
            initVolume();
            mMediaPlayer.setVolume((int) (volume * 100 / maxVolume));
        }
    }


    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener listener) {
        sv_play.setOnTouchListener(listener);
    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener videoChangeLitener) {
        this.videoChangeLitener = videoChangeLitener;
    }

    @Override
    public void setRate(float rate) {
        // Only rates from 1.0 to 8.0 inclusive are applied: 0.5 is ignored, while 2.0 and 8.0 are
        // set.
        if (rate >8.0||rate<1.0F){
            return;
        }
        mMediaPlayer.setRate(rate);
    }

    @Override
    public void setTime(long time) {
        mMediaPlayer.setTime(time);
    }

    public void setTop(boolean isTop) {
        if (sv_play != null) {
            sv_play.setZOrderMediaOverlay(isTop);
        }
    }

    @Override
    public void setVolume(int volume) {
        mMediaPlayer.setVolume(volume);
    }

    @Override
    public void setposition(float position) {
        if (!mCanSeek) {
            return;
        }
        mMediaPlayer.setPosition(position);
    }

    @Override
    public void startAudio() {

    }

    @Override
    public boolean startRecord(String path) {
        return false;
    }

    @Override
    public void startTalk() {

    }

    @Override
    public void startUrl(int videoType) {
        if (uri == null) {
            return;
        }

        mHandler.post(() -> sv_play.setKeepScreenOn(true));
        Media m = new Media(mLibVLC, uri);
        m.setHWDecoderEnabled(false, false);

        mMediaPlayer.setMedia(m);
        m.release();
        mMediaPlayer.play();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
        mHandler.post(() -> sv_play.setKeepScreenOn(false));
    }

    @Override
    public void stopAudio() {

    }

    @Override
    public boolean stopRecord() {
        return false;
    }

    @Override
    public void stopTalk() {

    }

    @Override
    public boolean takeSnapShot(String snapPath, int width, int height) {
        // Without a current video track, a hint is shown and false is returned.
        if (mMediaPlayer.getCurrentVideoTrack() == null) {
            ToastUtil.show(R.string.play_first_tips);
            return false;
        }
        // The width and height parameters are replaced by the track's own size, so the caller's
        // values only matter through the fallbacks below; a track reporting 0x0 gives 1920x1080.
        width = mMediaPlayer.getCurrentVideoTrack().width;
        height = mMediaPlayer.getCurrentVideoTrack().height;
        // fall back to 1080p when the track reports no size
        if (width <= 0) {
            width = 1920;
        }
        if (height <= 0) {
            height = 1080;
        }
        // As with PrivateMedia, snapPath is a folder with a trailing separator; the file is named here.
        return snapSurface(snapPath + "vlcsnap-" + TimeUtils.formatSnapshotTime(System.currentTimeMillis()) + ".png", width, height);
    }

    /** Copies the current frame of the play surface into a JPEG file (stock libVLC has no snapshot call). */
    private boolean snapSurface(String path, int w, int h) {
        // PixelCopy scales the surface content into a bitmap of the video's size.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        int[] res = {-1};
        // The copy result is delivered on this separate thread, so the calling thread can block on
        // the latch without waiting on its own looper.
        android.os.HandlerThread thread = new android.os.HandlerThread("snap");
        thread.start();
        try {
            android.view.PixelCopy.request(sv_play, bmp, r -> { res[0] = r; latch.countDown(); }, new Handler(thread.getLooper()));
            // The wait is limited to 2 seconds; on timeout res stays -1, which is not SUCCESS, so
            // false is returned.
            latch.await(2, java.util.concurrent.TimeUnit.SECONDS);
            if (res[0] != android.view.PixelCopy.SUCCESS) return false;
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
                // JPEG quality 90; the path's extension does not change the encoding.
                return bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The helper thread is quit on every path, including success, failure and exceptions.
            thread.quitSafely();
        }
    }

    @Override
    public void zoom(boolean isEnable) {
        // Same as focus, but with 0 as the lens argument.
        deviceApiUnit.controlLens(deviceId, 0, !isEnable ? 1 : 0, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            // Buffering is reported only after video output has started; if the previous state was
            // 3, it goes to onFirstBufferChanged, otherwise to onBufferChanged.
            case MediaPlayer.Event.Buffering:
                if (videoChangeLitener != null && isVideoOut) {
                    if (OldEvent == 3) {
                        videoChangeLitener.onFirstBufferChanged(event.getBuffering());
                    } else {
                        videoChangeLitener.onBufferChanged(event.getBuffering());
                    }
                }
                break;
            case MediaPlayer.Event.Vout:
                // Video output counts only when the previous state was 3; onLoadComplet fires at
                // most once per such transition.
                if (videoChangeLitener != null && OldEvent == 3) {
                    isVideoOut = true;
                    videoChangeLitener.onLoadComplet();
                }
                break;
            case MediaPlayer.Event.Paused:
                isVideoOut = false;
                isPlaying = false;
                break;
            case MediaPlayer.Event.Stopped:
                // The flags are reset only when a listener is set, unlike the Paused case.
                if (videoChangeLitener != null) {
                    isVideoOut = false;
                    isPlaying = false;
                    videoChangeLitener.onVideoStop();
                }
                break;
            case MediaPlayer.Event.EndReached:
                if (videoChangeLitener != null) {
                    // If the previous state was 259, the end is reported as an error rather than a
                    // normal end.
                    if (OldEvent == 259) {
                        videoChangeLitener.onError();
                    }else {
                        videoChangeLitener.onEnd();
                    }
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                if (videoChangeLitener != null) {
                    videoChangeLitener.onError();
                }
                break;
            case MediaPlayer.Event.TimeChanged:
                if (videoChangeLitener != null) {
                    videoChangeLitener.onTimeChange(event.getTimeChanged());
                }
                break;
            case MediaPlayer.Event.PositionChanged:
                if (!mCanSeek) {
                    mCanSeek = true;
                }

                if (isVideoOut) {
                    if (OldEvent == 3) {
                        isPlaying = true;
                    }
                }
                break;
            default:
                break;
        }
        // Recorded after handling the event, so the next event compares against the state left by
        // this one.
        OldEvent = mMediaPlayer.getPlayerState();
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Swaps the player used by every other method; the event listener and video view set in init
     * are not applied to the new player.
     */
    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }
}
