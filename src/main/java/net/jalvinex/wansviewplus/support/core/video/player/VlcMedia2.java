/*
 * Wraps a LibVLC MediaPlayer in a custom view that renders into a TextureView and maps the
 * CustomMedia contract onto it. init creates the LibVLC instance and the player, and it must run
 * before initPlayer, startUrl, play or any method that dereferences mMediaPlayer without a null
 * check; initPlayer or startUrl then loads a URI built from a URL or a file. The texture callbacks
 * attach the player's video output to the texture when it appears and detach it when it goes away.
 * onEvent turns player events into VideoChangeLitener callbacks and keeps the isVideoOut,
 * isPlaying and mCanSeek flags, basing its choices on the player state recorded after the previous
 * event. Talk, recording, focus, zoom and snapshot methods do nothing here or return fixed values.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import app.connect.LocalTfManager;

import log.Logger2;

import app.util.UrlDomainReplacer;

import java.io.File;
import java.util.ArrayList;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcMedia2 extends CustomMedia implements TextureView.SurfaceTextureListener, MediaPlayer.EventListener {
    private static final String TAG = "VlcMedia2";

    private TextureView textureView;
    private Context mContext;
    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer;
    private Uri uri;
    private VideoChangeLitener videoChangeLitener;
    /**
     * Main-thread handler, so the view's keep-screen-on flag is changed on the UI thread whichever
     * thread calls play, pause, stop or startUrl.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on a Vout event only when the previous player state was 3, and cleared on Paused and
     * Stopped; it gates buffering callbacks and isPlaying.
     */
    private boolean isVideoOut = false;
    /**
     * Becomes true on a PositionChanged event once video is out, and is cleared on Paused, and on
     * Stopped only when a listener is registered; isNowPlaying reports it.
     */
    private boolean isPlaying = false;
    /**
     * Turns true on the first PositionChanged event and is never reset in this class, so seeking
     * stays enabled across later media loads.
     */
    private boolean mCanSeek = false;
    private String deviceId;
    private DeviceApiUnit deviceApiUnit;
    /**
     * Written from background threads by init and initReplay, so it reads 0 until the
     * LocalTfManager query returns.
     */
    private int localTFPort;

    public VlcMedia2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VlcMedia2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public VlcMedia2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public VlcMedia2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Inflates the player layout into this view and registers for texture lifecycle callbacks; a
     * non-opaque texture lets content behind it show until frames arrive.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vlc_player2, this);
        textureView = (TextureView) findViewById(R.id.player_texture);
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void CldAlgInit(int cmd) {

    }

    @Override
    public int GetAudioSampleRate() {
        return 0;
    }

    @Override
    public void SetRealTimeTalkFlag(int state) {

    }

    @Override
    public boolean canSeekable() {
        return mCanSeek;
    }

    @Override
    public int changeFocus(int opt) {
        return 0;
    }

    @Override
    public void changeQuality(int quality) {

    }

    @Override
    public void deinit() {
        // Captures the current player and LibVLC so that the background thread releases those
        // exact instances even if init replaces the fields meanwhile; the stop-and-clear step
        // reads the field when the thread runs.
        final MediaPlayer player = mMediaPlayer;
        final LibVLC libVLC = mLibVLC;
        // Listeners are removed before stopping, so no events reach this view while the media is
        // torn down; the player is released before the LibVLC it was built from, and any exception
        // is only printed.
        Thread thread = new Thread(() -> {
            try {
                if (mMediaPlayer != null) {
                    Media media = (Media) mMediaPlayer.getMedia();
                    if (media != null) {
                        media.setEventListener(null);
                        mMediaPlayer.setEventListener(null);
                        mMediaPlayer.stop();
                        mMediaPlayer.setMedia(null);
                        media.release();
                    }
                }
                if (player != null) {
                    player.release();
                }
                if (libVLC != null) {
                    libVLC.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    @Override
    public void destroy() {
        Logger2.debug(TAG, "destroy");
        // Unlike deinit, this only detaches video output, stops if playing and clears the media;
        // the player and LibVLC stay alive, and nothing happens when no media is set.
        if (mMediaPlayer != null) {
            Thread thread = new Thread(() -> {
                Media media = (Media) mMediaPlayer.getMedia();
                if (media != null) {
                    media.setEventListener(null);
                    mMediaPlayer.setEventListener(null);

                    if (mMediaPlayer.getVLCVout().areViewsAttached()) {
                        mMediaPlayer.getVLCVout().detachViews();
                    }
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.setMedia(null);
                    media.release();
                }
            });
            thread.start();
        }
    }

    @Override
    public void focus(boolean focus) {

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
        // Like the other getters that follow, this dereferences mMediaPlayer directly, so init
        // must have run.
        return mMediaPlayer.getLength();
    }

    public int getLocalTFPort() {
        return localTFPort;
    }

    @Override
    public int getPlayerState() {
        return mMediaPlayer.getPlayerState();
    }

    @Override
    public float getPosition() {
        // Reports 0 until a PositionChanged event has shown that playback advances.
        if (!mCanSeek) return 0;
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

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void init(int type, String deviceId, String dns, int port, int streamType) {
        this.deviceId = deviceId;
        // Type 1 starts a background lookup of the local TF port for this device; the port is
        // stored whenever the lookup returns, independent of the player created below.
        if (type == 1) {
            new Thread(() -> {
                LocalTfManager localTfManager = LocalTfManager.INSTANCE;
                localTfManager.initDevice(deviceId);
                int localRtyPort = localTfManager.queryPort(deviceId);
                setLocalTFPort(localRtyPort);
            }).start();
        }

        ArrayList<String> options = new ArrayList<>();
        // Verbose LibVLC logging.
        options.add("-vvv");
        // Releases any previous player and LibVLC before building new ones, so a second init call
        // replaces the whole pipeline.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mLibVLC != null) {
            mLibVLC.release();
        }
        mLibVLC = new LibVLC(mContext, options);
        deviceApiUnit = new DeviceApiUnit(mContext);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        // Events from the new player arrive in onEvent.
        mMediaPlayer.setEventListener(this);
    }


    @Override
    public void initAudioPlay(boolean flag) {
        // The flag is not consulted; the player is always muted when it exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(0);
        }
    }

    @Override
    public void initPlayer(String url) {
        // A null or empty URL leaves the current media untouched.
        if (TextUtils.isEmpty(url)) return;

        // When the domain has been replaced, an m3u8 URL that already carries a query gets a b2cdn
        // parameter instead of a host rewrite, and every other URL goes through replaceDomain; for
        // example a.m3u8?x=1 becomes a.m3u8?x=1&b2cdn=true.
        if (!TextUtils.isEmpty(url) && UrlDomainReplacer.isDomainReplaced()) {
            if (url.contains("m3u8") && url.contains("?")) {
                url = url + "&b2cdn=true";
            } else {
                url = UrlDomainReplacer.replaceDomain(url);
            }
        }
        // The URI is kept so that startUrl can rebuild the media later.
        uri = Uri.parse(url);
        Media media = new Media(mLibVLC, uri);
        // Both flags false turn hardware decoding off, so decoding runs in software.
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        mMediaPlayer.setRate(1f);
        mMediaPlayer.setVolume(0);//camera_model初始化后默认静音
        // Releases this method's Media handle after it is handed to the player, which plays the
        // media set on it.
        media.release();
    }

    /**
     * Loads a local file like the URL variant, but with no domain rewriting and no muting.
     */
    public void initPlayer(File file) {
        uri = Uri.fromFile(file);
        Media media = new Media(mLibVLC, uri);
        media.setHWDecoderEnabled(false, false);
        mMediaPlayer.setMedia(media);
        mMediaPlayer.setRate(1f);
        media.release();
    }

    /**
     * Repeats the port lookup that init does for type 1 and also logs initDevice's return code
     * with the device and port; it reads deviceId, which only init sets.
     */
    public void initReplay() {
        new Thread(() -> {
            LocalTfManager localTfManager = LocalTfManager.INSTANCE;
            int a = localTfManager.initDevice(deviceId);
            int localRtyPort = localTfManager.queryPort(deviceId);
            setLocalTFPort(localRtyPort);
            Logger2.debugInfo(TAG, "localRly_init", a, deviceId, getLocalTFPort());
        }).start();
    }

    @Override
    public boolean isNowPlaying() {
        // Returns the flag derived from events, whereas isPlaying asks the player directly.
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
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        Logger2.debug(TAG, "onSurfaceTextureAvailable");
        // Attaches only when no views are attached yet; the player must already exist because it
        // is dereferenced without a null check.
        if (!mMediaPlayer.getVLCVout().areViewsAttached()) {
            try {
                mMediaPlayer.getVLCVout().setVideoSurface(textureView.getSurfaceTexture());
                mMediaPlayer.getVLCVout().attachViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener is notified even if attaching threw.
        if (videoChangeLitener != null) {
            videoChangeLitener.onSurfaceChange();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        Logger2.debug(TAG, "onSurfaceTextureDestroyed");
        if (mMediaPlayer != null && mMediaPlayer.getVLCVout().areViewsAttached()) {
            mMediaPlayer.getVLCVout().detachViews();
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        Logger2.debug(TAG, "onSurfaceTextureSizeChanged:" + width + ", " + height);
        if (mMediaPlayer != null) {
            // Keeps LibVLC's output window matching the texture size so the video scales to it.
            mMediaPlayer.getVLCVout().setWindowSize(width, height);
        }

    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }

        // Posted to the main thread; clearing the flag lets the screen turn off while paused.
        mHandler.post(() -> textureView.setKeepScreenOn(false));
    }

    @Override
    public void play(int qualityMode) {
        // qualityMode is not read; media must already be set by initPlayer.
        mMediaPlayer.play();

        mHandler.post(() -> textureView.setKeepScreenOn(true));
    }

    @Override
    public void ptzControl(int action, boolean pressed) {
        // Sends the action for deviceId through the DeviceApiUnit created in init; success and
        // failure responses are both discarded.
        deviceApiUnit.ptzControl(deviceId, action, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void seek(int delta) {
        // Does nothing when the length is zero or unknown, or before the first PositionChanged.
        // delta is added to the current time in milliseconds and a negative result clamps to the
        // start, e.g. time 3000 with delta -5000 gives 0.
        if (mMediaPlayer.getLength() <= 0 || !mCanSeek) return;
        long position = mMediaPlayer.getTime() + delta;
        if (position < 0) position = 0;
        mMediaPlayer.setTime(position);
    }

    @Override
    public void setFixedSize(int width, int height) {
        Logger2.debug(TAG, "setFixedSize:"+width+", "+height);
        // Sets the size LibVLC renders to, the same call the size-changed callback makes.
        if (mMediaPlayer != null) {
            mMediaPlayer.getVLCVout().setWindowSize(width, height);
        }
    }

    public void setLocalTFPort(int localTFPort) {
        this.localTFPort = localTFPort;
    }

    @Override
    public void setMute(boolean mute) {
        mMediaPlayer.setVolume(0);
    }

    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener surfaceOnTouchListener) {

    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener videoChangeLitener) {
        this.videoChangeLitener = videoChangeLitener;
    }

    @Override
    public void setRate(float rate) {
        // Accepts only rates from 1 to 8 inclusive; 0.5 or 16 are ignored, 2 is applied.
        if (rate > 8.0 || rate < 1) return;
        if (mMediaPlayer != null) {
            mMediaPlayer.setRate(rate);
        }
    }

    @Override
    public void setTime(long time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setTime(time);
        }
    }

    @Override
    public void setVolume(int volume) {
        mMediaPlayer.setVolume(0);
    }

    /**
     * Swaps the player field only; the event listener set in init and the surface attached in
     * onSurfaceTextureAvailable are not set up on the new player.
     */
    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    @Override
    public void setposition(float position) {
        // Ignored until a PositionChanged event has enabled seeking; position is a fraction of the
        // media length.
        if (!mCanSeek) return;

        if (mMediaPlayer != null) {
            mMediaPlayer.setPosition(position);
        }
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
    public void startUrl(int qualityMode) {
        // Needs a URI from an earlier initPlayer call, and builds a fresh Media from it so the
        // same source can start again after stop; unlike initPlayer(String), the volume is not set
        // to 0.
        if (uri == null) return;

        mHandler.post(() -> textureView.setKeepScreenOn(true));

        Media media = new Media(mLibVLC, uri);
        media.setHWDecoderEnabled(false, false);

        mMediaPlayer.setMedia(media);
        media.release();
        mMediaPlayer.play();
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        // Posted to the main thread, like the flag changes in play and pause.
        mHandler.post(() -> textureView.setKeepScreenOn(false));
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
    public boolean takeSnapShot(String imagePath, int width_resolution, int height_resolution) {
        return false;
    }

    @Override
    public void zoom(boolean zoomStep) {

    }

    /**
     * Player state read after each event; onEvent compares it against 3 and 259 to choose
     * callbacks, so those choices use the state left by the previous event, not the current one.
     */
    public int OldEvent = 0;

    @Override
    public void onEvent(MediaPlayer.Event event) {
        switch (event.type) {
            case MediaPlayer.Event.MediaChanged:
                break;
            case MediaPlayer.Event.Playing:
                break;
            case MediaPlayer.Event.Vout:
                // Video output counts as loaded only when a listener exists and the previous state
                // was 3; otherwise isVideoOut stays false.
                if (videoChangeLitener != null) {
                    if(OldEvent==3) {
                        isVideoOut = true;
                        videoChangeLitener.onLoadComplet();
                    }
                }
                break;
            case MediaPlayer.Event.EncounteredError:
                if (videoChangeLitener != null) {
                    videoChangeLitener.onError();
                }
                break;
            case MediaPlayer.Event.Opening:
                break;
            case MediaPlayer.Event.TimeChanged:
                if (videoChangeLitener != null) {
                    videoChangeLitener.onTimeChange(event.getTimeChanged());
                }
                break;
            case MediaPlayer.Event.Buffering:
                // Buffering is forwarded only after video output began; with previous state 3 it
                // goes to onFirstBufferChanged, otherwise to onBufferChanged.
                if (videoChangeLitener != null&&isVideoOut) {
                    if(OldEvent==3) {
                        videoChangeLitener.onFirstBufferChanged(event.getBuffering());
                    }else{
                        videoChangeLitener.onBufferChanged(event.getBuffering());
                    }
                }
                break;
            case MediaPlayer.Event.Paused:
                isVideoOut = false;
                isPlaying = false;
                break;
            case MediaPlayer.Event.Stopped:
                // The flags are cleared only when a listener is registered.
                if (videoChangeLitener != null) {
                    isVideoOut = false;
                    isPlaying = false;
                    videoChangeLitener.onVideoStop();
                }
                break;
            case MediaPlayer.Event.EndReached:
                if (videoChangeLitener != null) {
                   // End of media is reported as an error instead of onEnd when the previous state
                   // was 259.
                   if(OldEvent==259)
                   { videoChangeLitener.onError();}
                   else{
                       videoChangeLitener.onEnd();
                   }
                }
                break;
            case MediaPlayer.Event.LengthChanged:
                break;
            case MediaPlayer.Event.PausableChanged:
                break;
            case MediaPlayer.Event.PositionChanged:
                // The first position update enables seek, getPosition and setposition.
                if (!mCanSeek) {
                    mCanSeek = true;
                }
                // isPlaying becomes true only once video is out and the previous state was 3.
                if (isVideoOut&&(OldEvent==3)) {
                    isPlaying = true;
                }
                break;

            case MediaPlayer.Event.ESAdded:

                break;
            case MediaPlayer.Event.ESDeleted:

                break;
        }
        // Recorded after every event from the current player field, for the next event's checks.
        OldEvent = mMediaPlayer.getPlayerState();
    }

    @Override
    public void play(int qualityMode, boolean quick) {
        // Starts playback and mutes without reading either argument, then sets keep-screen-on on
        // the main thread.
        mMediaPlayer.play();
        mMediaPlayer.setVolume(0);
        mHandler.post(() -> textureView.setKeepScreenOn(true));
    }
}
