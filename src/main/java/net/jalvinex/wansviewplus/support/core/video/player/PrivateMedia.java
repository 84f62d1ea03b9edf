/*
 * Wraps a PrivateMediaPlayer and shows its video on an AjcGLSurfaceView inflated from a layout.
 * init must run before most other methods, because it creates the player they call; only stopAudio
 * and getPlayerState check for null. The player reports frames through updateFrameInfo, which sets
 * the playing flags and posts a message. The main-looper MsgHandler then reads the player's state
 * and calls the VideoChangeLitener. Audio, talk, recording, snapshot, quality and PTZ calls go
 * straight to the player, and the seek, volume, rate and time methods return fixed values.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import log.Logger2;

import app.util.TimeUtils;

import java.util.Arrays;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.video.IAVListener;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcGLSurfaceView;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender;

/**
 * Package : net.jalvinex.wansviewplus.support.core.video.player
 */
public class PrivateMedia extends CustomMedia implements IAVListener {

    private final String TAG = getClass().getSimpleName();
    private PrivateMediaPlayer privateMediaPlayer;
    private AjcGLSurfaceView sv_play = null;

    private String deviceId;
    private VideoChangeLitener videoChangeLitener;

    private Context mContext;
    /**
     * Main-looper handler, so setKeepScreenOn always runs on the UI thread whatever thread calls
     * play, pause, stop or startUrl.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isVideoOut = false;
    private boolean isPlaying = false;
    private boolean mCanSeek = false;
    /**
     * Starts as true. play(int) and startUrl pass it to startPlay, so they get true until
     * initAudioPlay(false) or setMute(false) changes it.
     */
    private boolean isMute = true;
    /**
     * Set only through registerCallback, so registrations made directly on the player (as in init)
     * are not counted here.
     */
    private boolean hasRegister = false;
    private static final int MSG_AV = 10, MSG_INFO = 11;

    public PrivateMedia(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public PrivateMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Runs from every constructor, so sv_play is set before init reads its renderer.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_private_player, this);
        sv_play = findViewById(R.id.player_surface);

        sv_play.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                //设置surface固定大小
                holder.setFixedSize(width, height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

            }
        });
    }

    /**
     * Registering is guarded by hasRegister, so repeated calls register once. Unregistering always
     * reaches the player and clears the flag, which lets a later play register again.
     */
    private void registerCallback(boolean isReg) {
        if (isReg) {
            if (!hasRegister) {
                Logger2.debug("PrivateMediaPlayer", "registerCallback");
                hasRegister = true;
                privateMediaPlayer.registerCallback();
            }
        } else {
            Logger2.debug("PrivateMediaPlayer", "unregisterCallback");
            hasRegister = false;
            privateMediaPlayer.unregisterCallback();
        }
    }

    @Override
    public int changeFocus(int nVideoWidth) {
        Logger2.debug(TAG, "changeFocus:" + nVideoWidth);
        return privateMediaPlayer.changeFocus(nVideoWidth);
    }

    @Override
    public void CldAlgInit(int nVideoWidth) {
    }

    @Override
    public void SetRealTimeTalkFlag(int nFlag) {

    }

    @Override
    public int GetAudioSampleRate() {
        return privateMediaPlayer.getnSampleRate();
    }

    @Override
    public void changeQuality(int decodeType) {
        privateMediaPlayer.changeQuality(decodeType);
    }

    public void changeSound(VoiceType type) {
        privateMediaPlayer.changeSound(type);
    }

    @Override
    public void updateMsg(Object pAVContext, String sSN, int nMsgType, byte[] pMsg, int nMsgLen, int pUserData) {
        Logger2.debug(TAG, "sSN:" + deviceId + "\tnMsgType:" + nMsgType + "\tpMsg:" + Arrays.toString(pMsg) + "\tpUserData:" + pUserData);
    }

    /**
     * Runs for each frame the player reports. The flags flip here, but listener work is posted to
     * MsgHandler so it runs on the main thread. pAVContext becomes msg.obj, which the handler
     * casts to PrivateMediaPlayer.
     */
    @Override
    public void updateFrameInfo(Object pAVContext, int iFrame, int videoLen) {
        isVideoOut = true;
        isPlaying = true;
        Message msg = MsgHandler.obtainMessage();
        msg.what = MSG_AV;
        msg.obj = pAVContext;
        MsgHandler.sendMessage(msg);
    }

    Handler MsgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PrivateMediaPlayer pl = (PrivateMediaPlayer) msg.obj;
            switch (msg.what) {
                case MSG_AV:
                    if (videoChangeLitener != null) {
                        // Checked on every MSG_AV, so with state 3 all three callbacks fire, in
                        // this order, once per frame. State 5 fires onVideoStop only, and other
                        // states do nothing; messages are dropped when no listener is set.
                        if (pl.getState() == 3) {
                            videoChangeLitener.onSurfaceChange();
                            videoChangeLitener.onLoadComplet();
                            videoChangeLitener.onFirstBufferChanged(100);
                        } else if (pl.getState() == 5) {
                            videoChangeLitener.onVideoStop();
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public void init(int nScreen, String sSN, String cdn, int nWidth, int nHeight) {
        deviceId = sSN;
        // Each call builds a new player and replaces the reference, sharing the surface's
        // renderer. Registering this view as the AV listener is what makes updateFrameInfo receive
        // frames.
        privateMediaPlayer = new PrivateMediaPlayer(sSN, cdn);
        privateMediaPlayer.setM_myRender(sv_play.getMRender());
        privateMediaPlayer.registerCallback();
        privateMediaPlayer.regAVListener(this);
    }

    /** The player views' form (mode, stream type, device, sub-device): the same player for the device. */
    @Override
    public void init(int playMode, int screenId, String sSN, String subId, int nWidth, int nHeight) {
        // screenId is dropped: playMode goes into the nScreen slot and subId into the cdn slot of
        // the other init.
        init(playMode, sSN, subId, nWidth, nHeight);
    }


    @Override
    public void startAudio() {
        privateMediaPlayer.startAudio();
    }

    @Override
    public void stopAudio() {
        // Forwarded only when a player exists and its state is 3; in any other state the call does
        // nothing.
        if (privateMediaPlayer != null && privateMediaPlayer.getState() == 3) {
            privateMediaPlayer.stopAudio();
        }
    }

    @Override
    public void initAudioPlay(boolean isMute) {
        // The flag is stored before audio starts or stops, so later play(int) and startUrl calls
        // pass the same value.
        this.isMute = isMute;
        Logger2.debug(TAG, "initAudioPlay: " + isMute);
        if (!isMute) {
            privateMediaPlayer.startAudio();
        } else {
            privateMediaPlayer.stopAudio();
        }
    }

    @Override
    public void focus(boolean isOutter) {
        Logger2.debug(TAG, "ptzControl:focus\t" + isOutter);
        // Direction picks command 98 or 99, sent with 1. zoom uses 96 or 97 the same way, and
        // focusAndZoomStop sends 100 with 0.
        privateMediaPlayer.ptzCtrl(isOutter ? 98 : 99, 1);
    }

    @Override
    public void zoom(boolean isOutter) {
        Logger2.debug(TAG, "ptzControl:zoom\t" + isOutter);
        privateMediaPlayer.ptzCtrl(isOutter ? 96 : 97, 1);
    }

    @Override
    public void focusAndZoomStop() {
        Logger2.debug(TAG, "ptzControl:stop");
        privateMediaPlayer.ptzCtrl(100, 0);
    }

    @Override
    public void ptzControl(int nCmd, boolean isStop) {
        Logger2.debug(TAG, "ptzControl:" + nCmd + " " + isStop);
        // The flag is inverted into the second argument: isStop false sends 1, isStop true sends
        // 0.
        privateMediaPlayer.ptzCtrl(nCmd, !isStop ? 1 : 0);
    }

    @Override
    public void play(int screen, boolean isBacks) {
        // Unlike play(int), this registers the callback first, and it passes isBacks rather than
        // isMute as startPlay's second argument.
        registerCallback(true);
        privateMediaPlayer.startPlay(screen, isBacks);
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
    }

    @Override
    public void play(int screen) {
        privateMediaPlayer.startPlay(screen, isMute);
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
    }

    @Override
    public void initPlayer(String sSN) {

    }

    @Override
    public boolean stopRecord() {
        return privateMediaPlayer.stopRecord();
    }

    @Override
    public boolean startRecord(String filePath) {
        // The name is appended to filePath directly, so filePath must end with a path separator.
        // For example "/rec/" gives "/rec/vlc-record-<formatted time>.mp4".
        String fileName = "vlc-record-" + TimeUtils.formatRecordTime(System.currentTimeMillis()) + ".mp4";
        return privateMediaPlayer.startRecord(filePath + fileName);
    }

    @Override
    public boolean isRecording() {
        return privateMediaPlayer.isRecording();
    }

    @Override
    public void startUrl(int videoWidth) {
        // Posted to the handler, so the flag is applied after the current main-thread work, not
        // before startPlay.
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(true);
        });
        privateMediaPlayer.startPlay(videoWidth, isMute);
    }

    @Override
    public int getFocus() {
        return privateMediaPlayer.getFocus();
    }

    @Override
    public void deinit() {
        // Unregisters on a new thread, so the method returns before unregistering finishes.
        // Playback is not stopped and hasRegister is left as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                privateMediaPlayer.unregisterCallback();
                privateMediaPlayer.unregAVListener(PrivateMedia.this);
            }
        }).start();
    }

    @Override
    public void destroy() {
        // isValid is cleared before audio and video stop, and the player is destroyed last. The
        // reference is kept, so getPlayerState still asks the destroyed player for its state.
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        privateMediaPlayer.unregisterCallback();
        privateMediaPlayer.unregAVListener(this);
        privateMediaPlayer.destroy();
        isPlaying = false;
    }

    @Override
    public boolean isVideoOut() {
        return isVideoOut;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean canSeekable() {
        return mCanSeek;
    }

    @Override
    public void pause() {
        // Same stop sequence as stop(). Neither method unregisters callbacks, so frames reported
        // later can still set isPlaying back to true.
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(false);
        });
        isPlaying = false;
    }

    @Override
    public void stop() {
        privateMediaPlayer.isValid = false;
        privateMediaPlayer.stopAudio();
        privateMediaPlayer.stopVideo();
        mHandler.post(() -> {
            sv_play.setKeepScreenOn(false);
        });
        isPlaying = false;
    }

    @Override
    public void setVolume(int decibel) {

    }

    @Override
    public int getVolume() {
        return 0;
    }

    @Override
    public float getRate() {
        return 0;
    }

    @Override
    public void setRate(float rate) {

    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener litener) {
        videoChangeLitener = litener;
    }

    @Override
    public void seek(int offset) {

    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public float getPosition() {
        return 0;
    }

    @Override
    public void setposition(float pos) {

    }

    @Override
    public void setTime(long time) {

    }

    @Override
    public int getPlayerState() {
        // Before init there is no player, so 5 is returned.
        return privateMediaPlayer == null ? 5 : privateMediaPlayer.getState();
    }

    @Override
    public void setMute(boolean isAudioCancel) {
        isMute = isAudioCancel;
        Logger2.debug(TAG, "setMute: " + isAudioCancel);
        // Besides muting the running player, the stored flag feeds later play(int) and startUrl
        // calls.
        privateMediaPlayer.mute(isAudioCancel);
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener listener) {
        sv_play.setOnTouchListener(listener);
    }

    @Override
    public boolean isNowPlaying() {
        // Same flag as isPlaying(): set by the first reported frame, and cleared by pause, stop
        // and destroy.
        return isPlaying;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void startTalk() {
        privateMediaPlayer.startTalk();
    }

    @Override
    public void stopTalk() {
        privateMediaPlayer.stopTalk(true);
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public boolean takeSnapShot(String filePath, int nWidth, int nHeight) {
        // Built like the recording name, with a snapshot prefix and ".png", and joined to filePath
        // with no separator added.
        String fileName = "vlcsnap-" + TimeUtils.formatSnapshotTime(System.currentTimeMillis()) + ".png";
        return privateMediaPlayer.takeSnapShot(filePath + fileName, nWidth, nHeight);
    }

    public boolean isMute() {
        return isMute;
    }

    public AjcRender getMyRender() {
        return sv_play.getMRender();
    }
}
