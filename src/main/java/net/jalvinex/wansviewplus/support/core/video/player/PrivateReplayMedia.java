/*
 * Plays back a camera's stored recordings by sending MPEG-TS replay control messages through
 * AppAPI.APP_send and rendering frames with a PrivateMediaPlayer into the layout's GL surface.
 * init must run first, because it creates the player that play, pause, setRate, stop and destroy
 * dereference; it also registers callbacks and this view as AV listener and reads the volume.
 * initPlayer then selects a recording by setting groupId and date. play, pause, seek and setRate
 * send requests, and only some of them run without an active session. Device replies come back
 * through updateMsg, and playback offsets come through updateAV. Both post listener callbacks to
 * the main thread and share the isStart and isPause flags with the control calls.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.p2p.AV_HEAD;
import com.p2p.AppAPI;
import com.p2p.MSG_SD_MPEGTS_CHG_SPEED;
import com.p2p.MSG_SD_MPEGTS_SEEK;
import com.p2p.MSG_SD_MPEGTS_START;
import com.p2p.MSG_SD_MPEGTS_START_RESP;
import com.p2p.MSG_SD_MPEGTS_STOP;
import com.p2p.MSG_SD_MPEGTS_STOP_RESP;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.IAVListener;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcGLSurfaceView;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender;
import app.util.TimeUtils;

import logging.Logger;

public class PrivateReplayMedia extends CustomMedia implements IAVListener {

    private final static int MSG_AV = 10, MSG_INFO = 11;

    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private Camera mCamera;
    private String date, deviceId;
    private AjcGLSurfaceView sv_play = null;
    /**
     * Every listener callback and keep-screen-on change is posted here, so it runs on the main
     * thread whichever thread delivers device data.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioManager mAudioManager;
    private float volume, maxVolume;

    private boolean isVideoOut = false;
    /**
     * isStart is set when a start or resume is sent and cleared by stop, destroy, a refused start
     * or a matching stop reply. isPause is set only by pause while started.
     */
    private boolean isStart = false;
    private boolean isPause = false;
    private boolean isMute = true;

    /**
     * Recording id from initPlayer. It stays 0 until a recording is chosen, and while it is 0
     * destroy sends no stop request. Replies carrying another group id are dropped.
     */
    private int groupId = 0;
    /**
     * Sent to the device and player as an int, so 1.5 goes out as 1.
     */
    private float mRate = 1;

    private PrivateMediaPlayer privateMediaPlayer;

    private VideoChangeLitener videoChangeLitener;

    /**
     * Reply parsers reused for every message instead of allocating one per reply.
     */
    MSG_SD_MPEGTS_STOP_RESP stopResp = new MSG_SD_MPEGTS_STOP_RESP();
    MSG_SD_MPEGTS_START_RESP startResp = new MSG_SD_MPEGTS_START_RESP();

    AV_HEAD avHead = new AV_HEAD();

    /**
     * Static access to the player, used from anonymous and posted code that refers to this view as
     * PrivateReplayMedia.this.
     */
    public static PrivateMediaPlayer playerOf(PrivateReplayMedia media){
        return media.privateMediaPlayer;
    }

    public PrivateReplayMedia(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PrivateReplayMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PrivateReplayMedia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public PrivateReplayMedia(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    /**
     * Inflates the player layout into this view. surfaceChanged pins the surface buffer to the new
     * view size, so frames are drawn at the surface's current dimensions.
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
                holder.setFixedSize(width, height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
    }

    /**
     * Captures the music stream volume that setMute and initAudioPlay restore on unmute. Without
     * an AudioManager it falls back to 50 of 100.
     */
    private void initVolume() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            volume = 50.0f;
            maxVolume = 100.0f;
        } else {
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public void CldAlgInit(int enableAlg) {

    }

    @Override
    public int GetAudioSampleRate() {
        return 0;
    }

    @Override
    public void SetRealTimeTalkFlag(int nFlag) {

    }

    @Override
    public boolean canSeekable() {
        return true;
    }

    @Override
    public int changeFocus(int focus) {
        return 0;
    }

    @Override
    public void changeQuality(int quality) {

    }

    public void changeSound(VoiceType type) {

    }

    /**
     * Unregisters from the player on a new thread so the caller is not blocked. Unlike destroy, it
     * neither destroys the player nor sends a stop request.
     */
    @Override
    public void deinit() {
        //解注册callbacks
        new Thread(new Runnable() {
            @Override
            public void run() {
                //去注册
                playerOf(PrivateReplayMedia.this).unregisterCallback();
                playerOf(PrivateReplayMedia.this).unregAVListener(PrivateReplayMedia.this);
            }
        }).start();
    }

    /**
     * Detaches and destroys the player first. Then, if a recording was selected, it sends the stop
     * request for that date and group and clears the flags here rather than waiting for a stop
     * reply.
     */
    @Override
    public void destroy() {
        Logger.log(TAG, "destroy");
        privateMediaPlayer.isValid = false;
        //解注册callbacks
        privateMediaPlayer.unregisterCallback();
        //去注册
        privateMediaPlayer.unregAVListener(this);
        //销毁播放器
        privateMediaPlayer.destroy();

        //停止回放
        if (date != null && groupId != 0) {
            byte[] b = MSG_SD_MPEGTS_STOP.Companion.getBytes(date, groupId);
            int result = AppAPI.APP_send(deviceId, null, 345, b, b.length, 127);
            Logger.log(TAG, "E_MSG_SD_MPEGTS_STOP: " + result + ", " + date + ", " + groupId);

            isStart = false;
            isPause = false;
        }
    }

    @Override
    public void focus(boolean in) {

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
        return 0;
    }

    public AjcRender getMyRender() {
        return sv_play.getMRender();
    }

    @Override
    public int getPlayerState() {
        // Before init there is no player, so a fixed 5 is returned in place of the player's state.
        if (privateMediaPlayer == null)
            return 5;

        return privateMediaPlayer.getState();
    }

    @Override
    public float getPosition() {
        return 0;
    }

    @Override
    public float getRate() {
        return mRate;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public int getVolume() {
        return 0;
    }

    /**
     * Must precede the playback calls. It looks up the camera by device id, which initPlayer later
     * needs for its time zone, and wires the new player to the surface's renderer.
     */
    @Override
    public void init(int playMode, int screenId, String did, String name, int p2pMode, int platformType) {
        deviceId = did;
        mCamera = MainApplication.getApplication().getDeviceCache().get(deviceId);
        privateMediaPlayer = new PrivateMediaPlayer(did, name);
        privateMediaPlayer.setM_myRender(sv_play.getMRender());
        privateMediaPlayer.registerCallback();
        privateMediaPlayer.regAVListener(this);
        initVolume();
    }


    @Override
    public void initAudioPlay(boolean isMute) {
        this.isMute = isMute;
        if (isMute)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        else
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        Logger.log(TAG, "initAudioPlay: " + isMute);
    }

    /**
     * cruiseName is the recording start in seconds as a decimal string. For example "3600" gives
     * groupId 3600 and formats 3,600,000 ms in the camera's time zone into date. The flags are
     * reset so the next play sends a fresh start. If parsing or formatting throws, the exception
     * is printed and fields not yet assigned keep their earlier values.
     */
    @Override
    public void initPlayer(String cruiseName) {
        try {
            isStart = false;
            isPause = false;
            groupId = Integer.parseInt(cruiseName);
            date = TimeUtils.formatDate(groupId * 1000L, mCamera.timeConfig.tzName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isMute() {
        return isMute;
    }

    @Override
    public boolean isNowPlaying() {
        return isStart && !isPause;
    }

    @Override
    public boolean isPlaying() {
        return isStart && !isPause;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public boolean isVideoOut() {
        return isVideoOut;
    }

    /**
     * Always marks the player invalid and lets the screen sleep. The pause request, which has no
     * payload, is sent and isPause set only while a session is started.
     */
    @Override
    public void pause() {
        privateMediaPlayer.isValid = false;
        mHandler.post(() -> sv_play.setKeepScreenOn(false));

        if (isStart) {
            isPause = true;
            int result = AppAPI.APP_send(deviceId, null, 347, null, 0, 127);
            Logger.log(TAG, "E_MSG_SD_MPEGTS_PAUSE: " + result + ", " + date + ", " + groupId);
        }
    }

    /**
     * This play path handles three cases. Paused sends a resume without payload. Not started sends
     * a start with date, group, integer rate and bitrate. An already running session only re-marks
     * the player valid and keeps the screen on. The send result is stored as both videoRet and
     * audioRet.
     */
    @Override
    public void play(int screenId, int videoBitrate) {
        privateMediaPlayer.isValid = true;
        mHandler.post(() -> sv_play.setKeepScreenOn(true));

        if (isPause) {
            isPause = false;
            isStart = true;
            privateMediaPlayer.videoRet = AppAPI.APP_send(deviceId, null, 348, null, 0, 127);
            privateMediaPlayer.audioRet = privateMediaPlayer.videoRet;
            Logger.log(TAG, "E_MSG_SD_MPEGTS_RESUME: " + privateMediaPlayer.videoRet + ", " + date + ", " + groupId + ", " + 1 + ", " + 0);
        } else if (!isStart) {
            isStart = true;
            byte[] b = MSG_SD_MPEGTS_START.Companion.getBytes(date, groupId, (int) mRate, videoBitrate);
            privateMediaPlayer.videoRet = AppAPI.APP_send(deviceId, null, 343, b, b.length, 127);
            privateMediaPlayer.audioRet = privateMediaPlayer.videoRet;
            Logger.log(TAG, "E_MSG_SD_MPEGTS_START: " + privateMediaPlayer.videoRet + ", " + date + ", " + groupId + ", " + 1 + ", " + videoBitrate);
        }
    }

    @Override
    public void ptzControl(int velocity, boolean autoStop) {

    }

    @Override
    public void seek(int sec) {
        // Seeks only while playing and not paused; sec goes into the seek message with the current
        // date and group.
        if (isStart && !isPause) {
            byte[] b = MSG_SD_MPEGTS_SEEK.Companion.getBytes(date, groupId, sec);
            int result = AppAPI.APP_send(deviceId, null, 350, b, b.length, 127);
            Logger.log(TAG, "E_MSG_SD_MPEGTS_SEEK: " + result + ", " + date + ", " + groupId + ", " + sec);

        }
    }

    @Override
    public void setFixedSize(int width, int height) {

    }

    @Override
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        if (isMute)
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        else
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
    }

    @Override
    public void setOnSurfaceTouchListener(View.OnTouchListener listener) {
        sv_play.setOnTouchListener(listener);
    }

    @Override
    public void setOnVideoChangeListener(VideoChangeLitener videoChangeLitener) {
        this.videoChangeLitener = videoChangeLitener;
    }

    /**
     * The rate is stored and passed to the player even when idle, so the next start uses it. The
     * change-speed message is sent only while playing; for example 2.0 is sent as 2.
     */
    @Override
    public void setRate(float rate) {
        mRate = rate;
        privateMediaPlayer.setRate((int) rate);
        if (isStart && !isPause) {
            byte[] b = MSG_SD_MPEGTS_CHG_SPEED.Companion.getBytes(date, groupId, (int) rate);
            int result = AppAPI.APP_send(deviceId, null, 349, b, b.length, 127);
            Logger.log(TAG, "E_MSG_SD_MPEGTS_CHG_SPEED: " + result + ", " + date + ", " + groupId + ", " + (int) rate);

        }
    }

    @Override
    public void setTime(long lastTime) {

    }

    @Override
    public void setVolume(int iVolume) {

    }

    @Override
    public void setposition(float pos) {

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
    public void startUrl(int index) {

    }

    /**
     * Resets only local state and the screen flag; the device stop request is sent by destroy.
     */
    @Override
    public void stop() {
        Logger.log(TAG, "stop");
        privateMediaPlayer.isValid = false;
        mHandler.post(() -> sv_play.setKeepScreenOn(false));
        isStart = false;
        isPause = false;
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
    public boolean takeSnapShot(String path, int w, int h) {
        // Appends a timestamped png name to path, which must therefore end with a separator. The
        // player receives 0, 0 as size, not w and h.
        String fileName = "vlcsnap-" + TimeUtils.formatFileTime(System.currentTimeMillis()) + ".png";
        return privateMediaPlayer.takeSnapShot(path + fileName, 0, 0);
    }

    @Override
    public void updateAV(Object sender, String did, byte[] buffer, int len) {
        // AV data for other devices is ignored.
        if (!TextUtils.equals(did, deviceId)) {
            return;
        }

        // avHead is a single shared parser, so the buffer is parsed inside the posted runnable on
        // the main thread. For code types 2 or 3 the play offset in seconds becomes milliseconds,
        // for example 12 becomes 12000.
        mHandler.post(() -> {
            avHead.setData(buffer);
            if (avHead.getCodeType() == 2 || avHead.getCodeType() == 3) {
                if (videoChangeLitener != null)
                    videoChangeLitener.onTimeChange(avHead.getPlayOffsetSec() * 1000L);
            }
        });
    }

    @Override
    public void updateFrameInfo(Object sender, int w, int h) {

    }

    @Override
    public void updateMsg(Object sender, String did, int msgType, byte[] param, int len, int avIndex) {
        // Messages for other devices are ignored.
        if (!TextUtils.equals(did, deviceId)) {
            return;
        }

        switch (msgType) {
            // A reply logged as START_RESP for another group is ignored, so a late answer to an
            // earlier replay leaves the current one alone. A non-zero result is a refused start:
            // the session is cleared, so the next play starts it again, and reported as an error.
            case 344:
                startResp.set(param);
                if (startResp.getGroup_id() != groupId)
                    break;

                //获取到数据
                isVideoOut = startResp.getNResult() == 0;
                Logger.log(TAG, "updateMsg-E_MSG_SD_MPEGTS_START_RESP: " + (int) startResp.getNResult() + ", " + startResp.getDate() + ", " + startResp.getGroup_id() + ", " + startResp.getPlay_speed() + ", " + startResp.getSeek_time());
                if (!isVideoOut) {
                    isStart = false;
                    isPause = false;
                    mHandler.post(() -> {
                        if (videoChangeLitener != null)
                            videoChangeLitener.onError();
                    });
                    break;
                }
                // On success the listener receives surface change, load complete and first-buffer
                // 100 in that order.
                mHandler.post(() -> {
                    if (videoChangeLitener == null)
                        return;
                    videoChangeLitener.onSurfaceChange();
                    videoChangeLitener.onLoadComplet();
                    videoChangeLitener.onFirstBufferChanged(100f);
                });
                break;
            // A stop reply for the current group ends the session locally. An nStop of 0 reports
            // end and video stop and marks the replay complete on the player. Any other value
            // reports an error.
            case 346:
                stopResp.set(param);
                if (stopResp.getGroup_id() != groupId)
                    break;
                isVideoOut = false;
                isStart = false;
                isPause = false;

                Logger.log(TAG, "updateMsg-E_MSG_SD_MPEGTS_STOP_RESP: " + (int) stopResp.getNStop() + ", " + stopResp.getDate() + ", " + stopResp.getGroup_id() + ", " + stopResp.getPlay_speed() + ", " + stopResp.getSeek_time());
                mHandler.post(() -> {
                    //播放完成
                    if (stopResp.getNStop() == 0) {
                        if (videoChangeLitener != null) {
                            videoChangeLitener.onEnd();
                            videoChangeLitener.onVideoStop();
                            playerOf(PrivateReplayMedia.this).setReplayCompile();
                        }
                    }
                    //播放出错
                    else {
                        if (videoChangeLitener != null) {
                            videoChangeLitener.onError();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void zoom(boolean in) {

    }


    @Override
    public void play(int screenId, boolean withMute) {
        privateMediaPlayer.isValid = true;
        mHandler.post(() -> sv_play.setKeepScreenOn(true));

        setMute(withMute);

        if (!isStart) {
            isStart = true;
            byte[] b = MSG_SD_MPEGTS_START.Companion.getBytes(date, groupId, (int) mRate, 0);
            privateMediaPlayer.videoRet = AppAPI.APP_send(deviceId, null, 343, b, b.length, 127);
            privateMediaPlayer.audioRet = privateMediaPlayer.videoRet;
            Logger.log(TAG, "E_MSG_SD_MPEGTS_START: " + privateMediaPlayer.videoRet + ", " + date + ", " + groupId + ", " + 1 + ", " + 0);
        }

    }

}
