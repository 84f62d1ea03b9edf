/*
 * Receives a device's mixed audio and video stream through CallbackService, decodes it on worker
 * threads and plays it. onAV filters packets and queues them in m_fifoRaw. ThreadDecode splits
 * them into decoded video and audio FIFOs and feeds any open MP4 recording. ThreadPlayVideo paces
 * frames into the AjcRender, while ThreadPlayAudio moves PCM into audioQueue for ThreadHandleAudio
 * to run through Apm and write to an AudioTrack. Talk-back runs the other way: startTalk sends a
 * request, its reply in onMsg starts ThreadTalk, which fills mTalkFifo from the microphone for
 * ThreadHandleAudio to encode and send. Every packet and decoded frame carries a 48-byte AV_HEAD
 * in front of its payload, and registerCallback must be called before any of this data arrives.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.p2p.AV_HEAD;
import com.p2p.AppAPI;
import com.p2p.MSG_CHG_VIDEO_QUALITY_REQ;
import com.p2p.MSG_DBL_SENSOR1_LSFOCUS;
import com.p2p.MSG_DEV_PARAM_SET;
import com.p2p.MSG_PTZ_REQ;
import com.p2p.MSG_SUBDEV_WAKEUP;
import com.p2p.MSG_TALK_START_RESP;
import com.p2p.MSG_VIDEO_START;
import com.utility.SE_AudioCodec;
import com.utility.SE_MP4;
import com.utility.SE_VideoCodec;

import log.Logger2;

import audio.AudioSettings;

import util.CountdownTimer;
import util.HexUtils;
import util.Md5Util;
import app.util.NetworkRateUtil;
import app.util.TimeUtils;

import app.cache.SigninManager;

import app.stream.RingBuffer;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent;
import event.HangUpEvent;
import event.LsFocusEvent;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import net.jalvinex.soundtouch.SoundTouch;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;
import net.jalvinex.wansviewplus.support.core.video.FIFO;
import net.jalvinex.wansviewplus.support.core.video.FIFOShort;
import net.jalvinex.wansviewplus.support.core.video.IAVListener;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender;
import net.jalvinex.webrtcapm.Apm;

/**
 * Plays live audio and video of a P2P device and handles talk-back and recording.
 */

public class PrivateMediaPlayer implements CallbackService.IMsg, CallbackService.IAV, CountdownTimer.Listener {
    private final String TAG = getClass().getSimpleName();
    private final String TALK_TAG = "Talk_Test";
    private final String AUDIO_TAG = "Audio_Test";

    private final String deviceId;
    private final String subDevID;
    private static final int SYNC_THRESHOLD = 10;
    private static final int NOSYNC_THRESHOLD = 10 * 1000;

    private ThreadPlayAudio m_threadPlayAudio = null;
    private ThreadPlayVideo m_threadPlayVideo = null;
    private ThreadDecode m_threadDecode = null;
    private ThreadHandleAudio m_threadHandleAudio = null;
    private final FIFO m_fifoFrmVideo = new FIFO(); //The data after decoding the Video
    private final FIFO m_fifoFrmAudio = new FIFO(); //The data after decoding the Audio
    private final FIFO m_fifoRaw = new FIFO();  //Undecoded mixed audio and video data
    private AjcRender m_ajcRender = null;
    private ThreadTalk m_threadTalk = null;
    private MSG_TALK_START_RESP m_objTalkStartResp = new MSG_TALK_START_RESP();  //Use to describe start talk parameters
    private final MSG_DEV_PARAM_SET m_objDevParamSet = new MSG_DEV_PARAM_SET(); //Use to describe parameters about audio and video

    int m_nWidthVideo = 0;
    int m_nHeighVideo = 0;
    int m_preWidthVideo = 0;
    /**
     * Device timestamp of the frame just rendered plus one frame gap; ThreadPlayVideo writes it
     * and ThreadPlayAudio reads it through getVideoClock.
     */
    long m_nVideoClock = 0;
    private CountdownTimer countdownTimer;

    /**
     * Slot 0 holds the native MP4 handle, -1 while no file is open; stopRecord and ThreadDecode
     * also lock on this array, so a file is never closed while a frame is being appended.
     */
    int[] m_ppHandleMP4 = new int[1];
    long m_nCurDevTimeStamp_video = 0; //ms- device timestamp (current samples)
    long m_n1stDevTimeStamp_video = 0;

    private boolean m_bRecording = false;
    private boolean m_bRecMP4_1stIFrame = false;
    /**
     * m_isSpeaking means the user asked to talk; m_isTalkStart means the microphone is actually
     * recording, which is what ThreadHandleAudio checks before encoding.
     */
    private volatile boolean m_isSpeaking = false;
    private boolean m_isAudioStart = false;
    private volatile boolean m_isTalkStart = false;
    private boolean isMute = false;

    private AudioTrack m_AudioTrack = null;
    private final LinkedList<IAVListener> m_listener = new LinkedList<>();
    /**
     * True while m_AudioTrack exists; ThreadPlayAudio creates the track while this is false, and
     * ThreadHandleAudio releases it and clears the flag when it exits.
     */
    boolean m_bInitAudio = false;

    /**
     * Reused header object for onAV, parsed afresh from each packet on the callback thread.
     */
    private AV_HEAD m_objAVHeadTmp = null;
    private volatile int state = 5; // 3: video playing, 5: video done
    private volatile int playRate = 1;
    int videoRet = -1;
    int audioRet = -1;
    /**
     * Kept in step with packet headers by onAV: video codec 2 sets 1 and codec 3 sets 2, audio
     * codec 259 sets 4 and 258 sets 3. ThreadDecode rebuilds its video decoder when videoType
     * changes, and startRecord maps both back to MP4 track types.
     */
    short videoType = (short) 0x01;
    short audioType = (short) 0x04;

    private final FIFO mAudioFifo = new FIFO();
    private final FIFOShort mTalkFifo = new FIFOShort();
    /**
     * PCM bytes with the header stripped, passed from ThreadPlayAudio to ThreadHandleAudio; a
     * frame that does not fit in the free space is dropped instead of waited on.
     */
    public RingBuffer audioQueue = new RingBuffer();
    public boolean isValid = false;

    /**
     * Lock for mDataSize, which onAV adds to on the callback thread and RateTask reads and resets
     * on the timer thread.
     */
    private final String DATA_RATE_LOCK = "DATA_RATE_LOCK";
    private volatile int mDataSize = 0;
    private Timer liveRateTimer;
    private TimerTask liveRateTask;
    private Long nsxId = 0L;

    private final int AEC_FRAME_SIZE = 160; // samples per APM processing frame

    /**
     * Loop flag of ThreadTalk, held here so its constructor and stopThread work on the same value.
     */
    volatile boolean bSpeaking = false;
    /**
     * When true, ThreadHandleAudio passes talk audio through soundTouch before encoding it.
     */
    private volatile boolean changeSound = false;
    private final SoundTouch soundTouch;
    private final Apm apm;
    /**
     * Cleared by a wake-up timeout (148); no line in this class sets it back to true, so later
     * wake-up replies no longer start video on this instance.
     */
    private boolean wakeUpValid = true;

    /**
     * Marks the MP4 handle as closed and builds both audio processors. AECM, NS and VAD are
     * switched on only as AudioSettings says, and AGC gets its limits, mode and gains only when it
     * is enabled. An exception from Apm is rethrown unchecked, so a failed setup makes
     * construction fail instead of leaving apm unset.
     */
    public PrivateMediaPlayer(String devId, String subDevId) {
        this.deviceId = devId;
        this.subDevID = subDevId;
        m_ppHandleMP4[0] = -1;
        soundTouch = new SoundTouch(0, 1, 8000, 2, 1, 1);
        try {
            // boolean aecMobile, boolean aec, boolean drift, boolean agc, boolean vad,
            // boolean ns, boolean le
            apm = new Apm(false, false, false,
                    false, false, false, false);
            apm.AECMSetSuppressionLevel(Apm.AECM_RoutingMode.LoudSpeakerphone);
            apm.AECM(AudioSettings.isAecmEnabled());

            apm.NSSetLevel(Apm.NS_Level.High);
            apm.NS(AudioSettings.isNsEnabled());

            apm.VAD(AudioSettings.isVadEnabled());

            if (AudioSettings.isAgcEnabled()) {
                apm.AGCSetAnalogLevelLimits(0, 255);
                apm.AGCSetMode(Apm.AGC_Mode.values()[2]);
                apm.AGCSetTargetLevelDbfs(6);
                apm.AGCSetcompressionGainDb(9);
                apm.AGCEnableLimiter(true);
                apm.AGC(true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sums received bytes between RateTask runs; for example, 50 packets of 1,000 bytes within one
     * second become a rate sample of 50,000.
     */
    private void addDataRate(int dataSize) {
        synchronized (DATA_RATE_LOCK) {
            mDataSize += dataSize;
        }
    }

    /**
     * ThreadPlayAudio calls this once per frame and ThreadTalk once per read. Being synchronized,
     * it creates a new ThreadHandleAudio only when none exists or the last one has ended, so these
     * callers never start two.
     */
    private synchronized void startHandleAudio() {
        if (m_threadHandleAudio == null || !m_threadHandleAudio.isAlive()) {
            m_threadHandleAudio = new ThreadHandleAudio(mAudioFifo, mTalkFifo);
            m_threadHandleAudio.start();
        }
    }

    /**
     * onAV and onMsg are delivered only after these registrations, so this must come before
     * startPlay.
     */
    public void registerCallback() {
        CallbackService.regIAV(this);
        CallbackService.regIMsg(this);
    }

    public void unregisterCallback() {
        CallbackService.unregIAV(this);
        CallbackService.unregIMsg(this);
    }

    /**
     * Starts each worker at most once, and only if its start request was sent without error. The
     * decode thread, the video thread and the rate timer need videoRet >= 0, and the audio thread
     * needs audioRet >= 0. onAV calls this for every video packet, so the null checks are what
     * prevent duplicates.
     */
    private void startPlayThread() {
        if (videoRet >= 0 && null == m_threadDecode) {
            m_threadDecode = new ThreadDecode(m_fifoRaw, m_fifoFrmVideo, m_fifoFrmAudio);
            m_threadDecode.start();
        }

        if (videoRet >= 0 && null == m_threadPlayVideo) {
            m_threadPlayVideo = new ThreadPlayVideo(m_fifoFrmVideo);
            m_threadPlayVideo.start();
            if (null == liveRateTimer) {
                liveRateTimer = new Timer();
                liveRateTask = new RateTask();
                liveRateTimer.schedule(liveRateTask, 1, 1000);
            }
        }

        if (audioRet >= 0 && null == m_threadPlayAudio) {
            m_threadPlayAudio = new ThreadPlayAudio(m_fifoFrmAudio);
            m_threadPlayAudio.start();
        }
    }

    /**
     * Called after a sub device reports it is awake. The size fields are reset so the next decoded
     * frame reports its size to listeners, and the send result lands in videoRet, which gates
     * startPlayThread.
     */
    private int startVideoMaster(int nStreamFormat) {
        isValid = true;
        videoRet = -1;
        m_nWidthVideo = 0;
        m_nHeighVideo = 0;
        m_preWidthVideo = 0;
        byte[] bytData = MSG_VIDEO_START.getBytes(nStreamFormat);
        videoRet = AppAPI.APP_send(deviceId, subDevID, 256, bytData, bytData.length, 0b01111111);
        return videoRet;
    }

    /**
     * Wakes a sub device with a signed request. Nonce and timestamp are both the current time in
     * seconds, and the signature is the MD5 hex of nonce:timestamp:accessKey, converted to bytes;
     * at time 1000 the string is 1000:1000: followed by the key. The camera is looked up by
     * deviceId first, then by subDevID, and the reply comes back to onMsg as type 145 or 148.
     */
    private int startVideoSub() {
        isValid = true;
        m_nWidthVideo = 0;
        m_nHeighVideo = 0;
        int nRet = -1;
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (null == camera) {
            camera = MainApplication.getInstance().getDeviceCache().get(subDevID);
        }
        long nTimestampArg = System.currentTimeMillis() / 1000;
        String strNonce = nTimestampArg + "";
        String strTimestamp = nTimestampArg + "";
        String strSigCmp = strNonce + ":" + strTimestamp + ":" + camera.accessKey;
        String strSigStringMD5 = Md5Util.md5(strSigCmp);
        byte[] bytData = MSG_SUBDEV_WAKEUP.getBytes(HexUtils.hexToBytes(strSigStringMD5), nTimestampArg, nTimestampArg);
        Logger2.d(TAG, "MSG_SUBDEV_WAKEUP" + "----" + "nTimestampArg" + "-----" + nTimestampArg);
        nRet = AppAPI.APP_send(deviceId, subDevID, 144, bytData, bytData.length, 0b01111111);
        return nRet;
    }

    /**
     * Called from the decode and video threads; holding m_listener keeps regAVListener and
     * unregAVListener from changing the list during the loop.
     */
    private void updateAVListenerFrameInfo(int wid, int hig) {
        synchronized (m_listener) {
            for (int i = 0; i < m_listener.size(); i++) {
                m_listener.get(i).updateFrameInfo(this, wid, hig);
            }
        }
    }

    private void updateAVListenerMsg(String sourceId, int nType, byte[] bytData, int nData, int nChannelId) {
        synchronized (m_listener) {
            for (int i = 0; i < m_listener.size(); i++) {
                m_listener.get(i).updateMsg(this, sourceId, nType, bytData, nData, nChannelId);
            }
        }
    }

    /**
     * Rewrites the chroma in place from two planes into one interleaved plane: the first plane
     * after Y goes to uData, the second to vData, and they are written back as V,U pairs, the NV21
     * order. For a 4x2 frame ySize is 8 and uSize 2, so bytes 8 to 11 become v0,u0,v1,u1; the Y
     * plane is left as it is.
     */
    private void yuv420_nv21(byte[] bytBuf, int wid, int hig) {
        int ySize = wid * hig;
        byte[] yData = new byte[ySize];
        int uSize = ySize / 4;
        byte[] uData = new byte[uSize];
        byte[] vData = new byte[uSize];
        System.arraycopy(bytBuf, ySize, uData, 0, uSize);
        System.arraycopy(bytBuf, ySize + uSize, vData, 0, uSize);
        for (int i = 0; i < uSize; i++) {
            bytBuf[ySize + i * 2] = vData[i];
            bytBuf[ySize + i * 2 + 1] = uData[i];
        }
    }

    /**
     * Pan/tilt direction control.
     */
    public void ptzCtrl(int leftRight, int upDown) {
        // The send result is not returned, so a failed PTZ request goes unnoticed by the caller.
        byte[] data = MSG_PTZ_REQ.getBytes(leftRight, upDown);
        AppAPI.APP_send(deviceId, subDevID, 272, data, data.length, 0b01111111);
    }

    /**
     * Video quality control
     */
    public void changeQuality(int quality) {
        byte[] data = MSG_CHG_VIDEO_QUALITY_REQ.getBytes(quality);
        AppAPI.APP_send(deviceId, subDevID, 270, data, data.length, 0b01111111);
    }

    /**
     * Adjust camera focal length.
     */
    public int changeFocus(int value) {
        // Returns only whether the request was sent, not the new focus.
        byte[] data = MSG_DBL_SENSOR1_LSFOCUS.getBytes(value);
        return AppAPI.APP_send(deviceId, subDevID, 276, data, data.length, 0b01111111);
    }

    /**
     * Get camera focal length.
     */
    public int getFocus() {
        // Only requests the value; the reply arrives in onMsg as type 279 and is posted as an
        // LsFocusEvent.
        return AppAPI.APP_send(deviceId, subDevID, 278, null, 0, 0b01111111);
    }

    /**
     * Mute
     */
    public void mute(boolean mute) {
        // Sends only when the state changes. Muting sends the same request as stopAudio and
        // unmuting the same as startAudio, but no thread is started or stopped here;
        // ThreadHandleAudio reads isMute and empties audioQueue while it is set.
        if (isMute != mute) {
            isMute = mute;
            if (mute) {
                AppAPI.APP_send(deviceId, subDevID, 262, null, 0, 0b01111111);
            } else {
                AppAPI.APP_send(deviceId, subDevID, 260, null, 0, 0b01111111);
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getnSampleRate() {
        return 0;
    }

    public boolean isRecording() {
        return m_bRecording;
    }

    public void setM_myRender(AjcRender m_ajcRender) {
        this.m_ajcRender = m_ajcRender;
    }

    /** Replay speed: frames are paced rate times faster; the pacing restarts from the next frame. */
    public void setRate(int rate) {
        playRate = Math.max(rate, 1);
        // Read once into a local, so stopVideo nulling the field between the check and the use
        // cannot cause a null dereference.
        ThreadPlayVideo t = m_threadPlayVideo;
        if (t != null) t.n1stPTS_dev = 0;
    }

    /** The replay reached its end: the video counts as done. */
    public void setReplayCompile() {
        state = 5;
    }

    /**
     * Take a screenshot.
     */
    public boolean takeSnapShot(String strFilename, int reserved, int resvered) {

        /**
         * 1/2(Y+U+V): 1.5 byte,
         * BGR-888:    3 byte.
         */
        boolean bToJpg = true;
        // Copies the render's current frame, converts it to NV21 and compresses it as a JPEG at
        // quality 75. The buffer holds 1.5 bytes per pixel, so a 640x360 frame needs 345,600
        // bytes. It returns false for an empty render size, too little heap, a failed snapshot or
        // any exception; otherwise it returns the compression result.
        try {

            int w = m_ajcRender.getWidth();
            int h = m_ajcRender.getHeight();
            if (w < 1 || h < 1) {
                return false;
            }

            int nBytes = w * h * 3 / 2;
            // Avoid OutOfMemoryError on low-memory devices.
            if (Runtime.getRuntime().maxMemory() < nBytes) {
                return false;
            }

            boolean bOK = false;
            byte[] bytFrmYV12 = new byte[nBytes];
            if (m_ajcRender.getSnapshot(bytFrmYV12) < 0) {
                return false;
            }

            //YV12 => NV21
            if (Runtime.getRuntime().maxMemory() < nBytes) {
                return false;
            }

            yuv420_nv21(bytFrmYV12, w, h);
            YuvImage yuvImage = new YuvImage(bytFrmYV12, ImageFormat.NV21, w, h, null);
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
            bToJpg = yuvImage.compressToJpeg(new Rect(0, 0, w, h), 75, outputstream);
            Logger2.d(TAG, "snap, bToJpg=" + bToJpg);
            FileOutputStream fos = null;
            // The file is written only when compression succeeded; on a write error the stream is
            // closed in the finally block.
            if (bToJpg) {
                try {
                    fos = new FileOutputStream(strFilename);
                    fos.write(outputstream.toByteArray());
                    fos.flush();
                    fos.close();
                    bOK = true;
                } catch (Exception e) {
                    Logger2.d(TAG, "snap(.): " + e.getMessage());
                } finally {
                    if (bOK) {
                        Logger2.d(TAG, "API_Snapshot(.): OK");
                    } else {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return bToJpg;
    }

    /**
     * Start video recording.
     */
    public boolean startRecord(String strFilename) {
        if (null == m_threadPlayVideo) {
            return false;
        }
        if (TextUtils.isEmpty(strFilename)) {
            return false;
        }

        int nRet = -1;
        int nSampleRate = m_objDevParamSet.getAudioSampleRate();
        int nVideoType = -1;
        int nAudioType = -1;

        // Track types follow the last codec onAV saw. If codec 3 arrived, videoType is 2 and the
        // MP4 video type is 3, otherwise 2. If codec 258 arrived, audioType is 3 and the audio
        // type is 258, otherwise 259.
        nVideoType = 2;
        if (videoType == 2) {
            nVideoType = 3;
        }

        nAudioType = 259;
        if (this.audioType == 3) {
            nAudioType = 258;
        }
        nRet = SE_MP4.SEMP4_Open(m_ppHandleMP4, strFilename,
                0, 0, nVideoType,
                nSampleRate, 1, nAudioType, 360);
        Logger2.d(TAG, "SE_MP4.SEMP4_Open=" + nRet + ",m_ppHandleMP4[0]=" + m_ppHandleMP4[0] + ",strFilename=" + strFilename);
        if (nRet >= 0) {
            if (countdownTimer == null) {
                countdownTimer = new CountdownTimer(10 * 60 * 1000, 1000);
                countdownTimer.setListener(this);
            } else {
                countdownTimer.cancel();
            }
            countdownTimer.start();
            m_bRecMP4_1stIFrame = false;
            m_bRecording = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFinish() {
        // Runs when the 10-minute countdown ends. While recording, it closes the file and opens a
        // new one in the user's record directory, named from the current time, so a long recording
        // is split into 10-minute files.
        if (isRecording()) {
            stopRecord();
            startRecord(MainApplication.fileUtil.getRecordDirectory(SigninManager.getInstance().getLoginUsername())
                    + "vlc-record-" + TimeUtils.formatRecordTime(System.currentTimeMillis()) + ".mp4");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * Stop video recording.
     */
    public boolean stopRecord() {
        // m_bRecording is cleared first so ThreadDecode stops adding frames. The file is then
        // closed under the lock that ThreadDecode writes under. The result is true even when no
        // file was open.
        m_bRecording = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        int nRet = -1;
        synchronized (m_ppHandleMP4) {
            if (m_ppHandleMP4[0] >= 0) {
                nRet = SE_MP4.SEMP4_Close(m_ppHandleMP4);
                Logger2.d(TAG, "SE_MP4.SEMP4_Close=" + nRet);
                m_ppHandleMP4[0] = -1;
            }
            m_bRecMP4_1stIFrame = false;
        }
        return true;
    }

    public void regAVListener(IAVListener listener) {
        synchronized (m_listener) {
            // Null and duplicate listeners are ignored, so each listener is called once per
            // update.
            if (null != listener && !m_listener.contains(listener)) {
                m_listener.addLast(listener);
            }
        }
    }

    public void unregAVListener(IAVListener listener) {
        synchronized (m_listener) {
            // Removes by identity, and only the first match.
            if (null != listener && !m_listener.isEmpty()) {
                for (int i = 0; i < m_listener.size(); i++) {
                    if (m_listener.get(i) == listener) {
                        m_listener.remove(i);
                        break;
                    }
                }
            }
        }
    }

    public void changeSound(VoiceType type) {
        // ORIGIN only turns the effect off and leaves the SoundTouch settings as they were. The
        // other presets set the values as written: UNCLE uses tempo -0.4, pitch -6 semitones and
        // rate 1; FUNNY uses tempo 0.45 + 0.05 = 0.5, pitch 6 * 2 = 12 and rate -1 + 0.3 = -0.7.
        switch (type) {
            case VOICE_ORIGIN:
                changeSound = false;
                break;
            case VOICE_UNCLE:
                soundTouch.setTempo(-0.4f);
                soundTouch.setPitchSemiTones(-6f);
                soundTouch.setRate(1f);
                changeSound = true;
                break;
            case VOICE_FUNNY:
                soundTouch.setTempo(0.45f + 0.05f);
                soundTouch.setPitchSemiTones(6f * 2f);
                soundTouch.setRate(-1f + 0.3f);
                changeSound = true;
                break;
            default:
                break;
        }
    }

    /**
     * Start playing audio and video.
     */
    public void startPlay(int nStreamFormat, boolean bVod) {
        // bVod starts muted and skips the audio request. Without a sub device ID, video and audio
        // are requested from the device directly, and their results gate startPlayThread. With a
        // sub device, only a wake-up is sent, and video is requested once the wake-up reply
        // arrives. The worker threads start on the first video packet in onAV.
        isValid = true;
        isMute = bVod;
        if (TextUtils.isEmpty(subDevID)) {
            m_nWidthVideo = 0;
            m_nHeighVideo = 0;
            byte[] bytData = MSG_VIDEO_START.getBytes(nStreamFormat);
            videoRet = AppAPI.APP_send(deviceId, subDevID, 256, bytData, bytData.length, 0b01111111);

            audioRet = -1;
            if (!bVod) {
                audioRet = AppAPI.APP_send(deviceId, subDevID, 260, null, 0, 0b01111111);
            }
        } else {
            startVideoSub();

            if (!bVod) {
                startAudio();
            }
        }
    }

    /**
     * Destroy audio and video related resources.
     */
    public void destroy() {
        // Stops decode, both playback threads and the audio handler, joining each one, then
        // cancels the timers and closes apm and soundTouch. Those two are created only in the
        // constructor, so a later startPlay on this instance does not rebuild them.
        if (null != m_threadDecode) {
            m_threadDecode.stopDecode();
        }
        if (null != m_threadPlayVideo) {
            m_threadPlayVideo.stopPlay();
        }
        if (null != m_threadPlayAudio) {
            m_threadPlayAudio.stopPlay();
        }
        if (null != m_threadHandleAudio) {
            m_threadHandleAudio.stopRun();
        }
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        if (null != liveRateTimer) {
            liveRateTimer.cancel();
            liveRateTimer = null;
            liveRateTask = null;
        }
        if (apm != null) {
            apm.close();
        }
        soundTouch.close();
        m_fifoRaw.removeAll();
        m_fifoFrmVideo.removeAll();
        m_fifoFrmAudio.removeAll();
    }

    /**
     * Stop audio and video related resources.
     */
    public void stopVideo() {
        // Sends two stop requests, then stops and nulls the decode, video and audio-handler
        // threads so startPlayThread can create fresh ones. It also cancels the rate timer; the
        // audio play thread is left running.
        AppAPI.APP_send(deviceId, subDevID, 258, null, 0, 0b01111111);
        AppAPI.APP_send(deviceId, subDevID, 146, null, 0, 0b01111111);

        if (null != m_threadDecode) {
            m_threadDecode.stopDecode();
            m_threadDecode = null;
        }
        if (null != m_threadPlayVideo) {
            m_threadPlayVideo.stopPlay();
            m_threadPlayVideo = null;
        }

        if (null != m_threadHandleAudio) {
            m_threadHandleAudio.stopRun();
            m_threadHandleAudio = null;
        }

        if (null != liveRateTimer) {
            liveRateTimer.cancel();
            liveRateTimer = null;
            liveRateTask = null;
        }

        m_fifoRaw.removeAll();
        m_fifoFrmVideo.removeAll();
        m_fifoFrmAudio.removeAll();
    }

    /**
     * Unmutes and requests audio, then starts the audio play thread if the request succeeded and
     * none exists. Unlike startPlayThread it does not look at audioRet, and the sub device path in
     * startPlay relies on this.
     */
    public int startAudio() {
        isMute = false;
        int ret = AppAPI.APP_send(deviceId, subDevID, 260, null, 0, 0b01111111);
        if (ret >= 0 && null == m_threadPlayAudio) {
            m_threadPlayAudio = new ThreadPlayAudio(m_fifoFrmAudio);
            m_threadPlayAudio.start();
        }
        return ret;
    }

    /**
     * Joins the audio play thread and drops queued decoded audio; ThreadHandleAudio keeps running,
     * but with m_isAudioStart false it only idles.
     */
    public void stopAudio() {
        isMute = true;
        AppAPI.APP_send(deviceId, subDevID, 262, null, 0, 0b01111111);
        if (null != m_threadPlayAudio) {
            m_threadPlayAudio.stopPlay();
            m_threadPlayAudio = null;
        }
        m_fifoFrmAudio.removeAll();
    }

    @Override
    public void onMsg(String sourceId, int nType, byte[] bytData, int nData, String subDevId, int cameraId, int nChannelId) {

        if (149 == nType) { // E_MSG_DEV_PARAM_SET
            // Holds the sample rate and channel count that ThreadDecode uses to create its audio
            // decoder and that startRecord uses for the MP4 file.
            m_objDevParamSet.setData(bytData);

            Logger2.d(TAG, "E_MSG_DEV_PARAM_SET, SampleRate=" + m_objDevParamSet.getAudioSampleRate()
                    + ", AudioDataBit=" + m_objDevParamSet.getAudioDataBit());
        } else if (265 == nType) { //Try to start talk.

            // An empty reply means the talk request failed, and no recording starts.
            if (bytData == null || nData <= 0) {
                Logger2.d(TAG, "CamObj::onMsg] Talk failed");
            } else {
                Camera parentCam = MainApplication.getInstance().getDeviceCache().get(subDevId);
                // For a parent of device type 6 the reply body is not parsed and a fresh default
                // response is used. If its getters return 0, ThreadHandleAudio and ThreadTalk fall
                // back to codec 258 and 8000 Hz.
                if (parentCam != null && parentCam.deviceType == 6) {
                    m_objTalkStartResp = new MSG_TALK_START_RESP();
                    // ThreadTalk starts only if the user still wants to talk, so a stopTalk that
                    // comes before the reply keeps it from starting.
                    if (m_threadTalk == null && m_isSpeaking) {
                        m_threadTalk = new ThreadTalk();
                        m_threadTalk.start();
                    }
                } else {
                    m_objTalkStartResp.setData(bytData);
                    Logger2.d(TAG, "CamObj::onMsg] talk try\uff1a" + m_objTalkStartResp.toString());
                    // The first reply byte is the result: 0 starts recording, 1 only logs, and any
                    // other value does nothing.
                    switch (bytData[0]) {
                        case 0x00:
                            int nCodecType = m_objTalkStartResp.getCodecType();
                            int nSampleRate = m_objTalkStartResp.getSampleRate();
                            Logger2.d(TAG, "CamObj::onMsg] talk success...,n"
                                    + " CodecType=0x" + Integer.toHexString(nCodecType)
                                    + ", SampleRate=" + nSampleRate);
                            if (m_threadTalk == null && m_isSpeaking) {
                                m_threadTalk = new ThreadTalk();
                                m_threadTalk.start();
                            }
                            break;
                        case 0x01:
                            Logger2.d(TAG, "CamObj::onMsg] Other is talking...");
                            break;
                    }
                }
            }
        } else if (145 == nType) { // E_MSG_SUBDEV_WAKEUP_RESP
            Logger2.d(TAG, "E_MSG_SUBDEV_WAKEUP_RESP" + ":" + Thread.currentThread().getName() + "\t" + Thread.currentThread().getId());
            // Once the sub device is awake, video is requested with stream format 5, unless a
            // timeout was seen earlier.
            if (wakeUpValid)
                startVideoMaster(5);
        } else if (148 == nType) { // E_MSG_SUBDEV_WAKEUP_TIMEOUT
            Logger2.d(TAG, "E_MSG_SUBDEV_WAKEUP_TIMEOUT");
            wakeUpValid = false;
            EventBus.getDefault().post(new DeviceEvent(subDevId));
        } else if (305 == nType) {
            EventBus.getDefault().post(new HangUpEvent(sourceId, subDevId, true));
        } else if (306 == nType) {
            EventBus.getDefault().post(new HangUpEvent(sourceId, subDevId, false));
            // Types 305 and 306 are posted as HangUpEvent with true and false. Only 306 also ends
            // an active talk, and it does so without sending a stop request back.
            if (m_isSpeaking)
                stopTalk(true);
        } else if (279 == nType) {
            MSG_DBL_SENSOR1_LSFOCUS msg = new MSG_DBL_SENSOR1_LSFOCUS();
            msg.setData(bytData);
            EventBus.getDefault().post(new LsFocusEvent(msg.geteLSFocus()));
        } else {
            Logger2.d(TAG, "type:" + nType);
            updateAVListenerMsg(sourceId, nType, bytData, nData, nChannelId);
        }
    }

    @Override
    public void onAV(String sourceId, byte[] bytData, int nLenData, int nType, int nSensorId) {
        // Runs on the callback thread for every packet, so it filters first. Only sensor
        // 0b01111111 is taken, and a packet must come from deviceId or, for a sub device, carry
        // subDevID in its header. Codec types update videoType or audioType, and video packets
        // also start any missing workers. Each accepted packet is counted for the rate and queued
        // whole, header included.
        if (!isValid) return;
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }

        if (nSensorId == 0b01111111) {
            if (null == m_objAVHeadTmp) {
                m_objAVHeadTmp = new AV_HEAD();
            }
            m_objAVHeadTmp.setData(bytData);

            if (TextUtils.isEmpty(subDevID)) {
                if (!TextUtils.equals(sourceId, deviceId)) {
                    return;
                }
            } else {
                if (!TextUtils.equals(subDevID, m_objAVHeadTmp.sSubDevID)) {
                    return;
                }
            }
            int nCodecType = m_objAVHeadTmp.getCodeType();
            if (nCodecType == 2) {
                videoType = 1;
                startPlayThread();
            } else if (nCodecType == 3) {
                videoType = 2;
                startPlayThread();
            } else if (nCodecType == 259) {
                audioType = 4;
            } else if (nCodecType == 258) {
                audioType = 3;
            }
            addDataRate(nLenData);
            m_fifoRaw.addLast(bytData, nLenData);
        }
    }

    public void startTalk() {
        // Only sends the request; the recording thread starts when the reply (265) arrives, which may come before send returns.
        m_isSpeaking = true;
        int nRet = AppAPI.APP_send(deviceId, subDevID, 264, null, 0, 0b01111111);
        Logger2.d(TAG, "E_MSG_TALK_START" + "," + nRet);
    }

    /**
     * Pass false when the device ended the talk itself. stopThread waits at least 800 ms, so the
     * caller blocks that long while a talk thread exists.
     */
    public void stopTalk(boolean send) {
        if (send) {
            int nRet = AppAPI.APP_send(deviceId, subDevID, 268, null, 0, 0b01111111);
            Logger2.d(TAG, "E_MSG_TALK_STOP" + "," + nRet);
        }
        m_isSpeaking = false;
        if (null != m_threadTalk) {
            m_threadTalk.stopThread();
            m_threadTalk = null;
        }
    }

    /**
     * Audio playback thread.
     */
    class ThreadPlayAudio extends Thread {
        private FIFO fifoAudio;

        public ThreadPlayAudio(FIFO fifo) {
            this.fifoAudio = fifo;
        }

        /**
         * Per-thread timing state: nLastPTS_dev and nFrameLastDelay track the gap between audio
         * packets, and nVideoClock_ref is the video position used to drop stale audio.
         */
        AV_HEAD objAVHead = new AV_HEAD();
        boolean bPlaying = false;
        long nLastPTS_dev = 0;
        long nVideoClock_ref = 0;
        long nFrameTimer = 0;
        long nFrameLastDelay = 60; //ms
        int nBytesPerSec = 0;
        int nSizeOfOneAudioFrame = 0;


        /**
         * Creates a streaming AudioTrack on the music stream with the minimum buffer size. Two
         * channels give stereo and 16 bits give 16-bit PCM; any other value gives mono or 8-bit.
         * It returns false if the track already exists, the format is rejected or creation throws.
         * After a failed creation m_bInitAudio stays false, so the next frame tries again.
         */
        public synchronized boolean initAudioDev(int sampleRate, int chn, int bitWidth) {
            if (!m_bInitAudio) {
                int emChannel = chn == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                int emAudioFarmat = bitWidth == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
                int min = AudioTrack.getMinBufferSize(sampleRate, emChannel, emAudioFarmat);
                if (min == AudioTrack.ERROR_BAD_VALUE || min == AudioTrack.ERROR) {
                    return false;
                }
                try {
                    m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                            sampleRate, emChannel, emAudioFarmat, min, AudioTrack.MODE_STREAM);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }


                m_bInitAudio = true;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void run() {
            fifoAudio.removeAll();
            mAudioFifo.removeAll();
            boolean bFirst = true;
            bPlaying = true;
            m_isAudioStart = true;
            SE_AudioCodec.SEAudio_GetSdkVer(null, 0);
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadPlayAudio is going...");
            while (bPlaying) {
                if (fifoAudio.isEmpty()) {
                    try {
                        sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                byte[] decodeAudioArray = fifoAudio.removeHead();
                if (decodeAudioArray == null) {
                    continue;
                }
                int recLen = decodeAudioArray.length;
                // Payload size is the record size minus the 48-byte header.
                int nSizeOfAudioData = recLen - 48;

                // The device format is read from the header on the first frame, and again whenever
                // the AudioTrack is gone, for example after ThreadHandleAudio has released it.
                // Rates below 8000 are raised to 8000, and nBytesPerSec assumes mono 16-bit, so
                // 8000 Hz gives 16,000.
                if (bFirst || !m_bInitAudio) {
                    objAVHead.setData(decodeAudioArray);
                    int nSampleRate = objAVHead.getAudioSampleRate();
                    if (nSampleRate < 8000) {
                        nSampleRate = 8000;
                    }
                    if (this.nBytesPerSec == 0) {
                        this.nBytesPerSec = nSampleRate * 1 * 2;
                    }
                    if (nSizeOfOneAudioFrame == 0) {
                        nSizeOfOneAudioFrame = nSizeOfAudioData;
                    }
                    initAudioDev(nSampleRate, objAVHead.getAudioChn(), objAVHead.getAudioDataBit());
                    bFirst = false;
                } else {
                    objAVHead.setData(decodeAudioArray);
                }
                long pts = objAVHead.getTimestamp(); //Timestamp of the publisher
                if (nFrameTimer == 0) {
                    nFrameTimer = System.currentTimeMillis();
                }
                if (nLastPTS_dev == 0) {
                    nLastPTS_dev = pts;
                }
                /**
                 * nFrameLastDelay: the time between this audio packet and the last one.
                 */
                long nAudioFrameDur = pts - nLastPTS_dev;
                // A gap that is negative or 1 s or more counts as a glitch and is replaced by the
                // previous gap. A jump from 5,000 to 9,000 ms, for example, keeps the last gap of,
                // say, 64 ms.
                if (!(nAudioFrameDur >= 0 && nAudioFrameDur < 1000)) {
                    nAudioFrameDur = nFrameLastDelay;
                }
                nLastPTS_dev = pts;
                nFrameLastDelay = nAudioFrameDur; //ms
                if (m_threadPlayVideo != null) {
                    nVideoClock_ref = m_threadPlayVideo.getVideoClock();
                }
                // Audio is behind the video clock and queued up: drop the backlog.
                if (pts - nVideoClock_ref < 0 && fifoAudio.getNum() >= 16) {
                    fifoAudio.removeAll();
                    continue;
                }
                // Only the payload goes into audioQueue. If the queue lacks room, the frame is
                // dropped, so this thread never blocks on playback.
                byte[] bytNoPlayIfNotEnoughData = new byte[nSizeOfAudioData];
                System.arraycopy(decodeAudioArray, 48, bytNoPlayIfNotEnoughData,
                        0, nSizeOfAudioData);

                if (audioQueue.getFree() >= bytNoPlayIfNotEnoughData.length) {
                    audioQueue.write(bytNoPlayIfNotEnoughData, bytNoPlayIfNotEnoughData.length);
                }
                // Makes sure the handler thread runs, restarting it if it ended, for example after
                // stopVideo.
                startHandleAudio();
            }
            m_isAudioStart = false;
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadPlayAudio is done...");
        }

        /**
         * Clearing m_isAudioStart stops ThreadHandleAudio from writing to the track. The method
         * then waits for run to end and drains whatever is left.
         */
        public void stopPlay() {
            bPlaying = false;
            m_isAudioStart = false;
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (!fifoAudio.isEmpty()) {
                fifoAudio.removeHead();
            }
        }
    }

    /**
     * The thread handleAudio.
     */
    class ThreadHandleAudio extends Thread {
        private FIFO audioFifo;
        private FIFOShort talkFifo;
        private volatile boolean isRunning = true;

        public ThreadHandleAudio(FIFO audioFifo, FIFOShort talkFifo) {
            this.audioFifo = audioFifo;
            this.talkFifo = talkFifo;
        }

        /**
         * Set when a pass found nothing to do, so the loop sleeps 16 ms instead of spinning.
         */
        private boolean needSleep = false;

        /* Start d2dSpeak */
        private int nMinBufSize = 640;        // Minimum buffer size.The smaller the more real-time.
        private int nReadBytes = 0;
        private int nSizeAssembled = 0;    //The sent parameter.
        private int nRet = 0;
        private int nBufDataSize = 0;
        /**
         * Talk encoder handle: -1 until the first talk block arrives, and again after it is
         * released.
         */
        private int[] ppHandleToSpeak = new int[1];
        private int[] outBufLenToSpeak = new int[1];
        /**
         * inBuf3 holds one block of talk PCM, voice-changed if that is on. bytsTmp collects blocks
         * until a 1280-byte encoder input is ready. inBuf2 takes that input and later the packet
         * to send, and outBufToSpeak receives the encoded bytes.
         */
        private byte[] outBufToSpeak = new byte[1024];
        private byte[] inBuf2 = new byte[1480];
        private byte[] inBuf3 = null;
        private byte[] bytsTmp = null;

        AV_HEAD objAudioHead = new AV_HEAD();
        /* end d2dSpeak */

        int assembleAudioPacket(byte[] bytDataOut, byte[] bytesDataIn, int nSizeOfDataIn) {
            // Puts a 48-byte AV_HEAD in front of the encoded data, stamped with the current time
            // and the payload size; run sets the codec, rate, channels and bit depth. For 160
            // encoded bytes it returns 208.
            objAudioHead.setTimestamp(System.currentTimeMillis());
            objAudioHead.setSize(nSizeOfDataIn);
            byte[] bytsHead = objAudioHead.toBytes();
            System.arraycopy(bytsHead, 0, bytDataOut, 0, 48);
            System.arraycopy(bytesDataIn, 0, bytDataOut, 48,
                    nSizeOfDataIn);
            return nSizeOfDataIn + 48; //Size_Out.
        }

        /**
         * assemble multi-packets, packet, make a n pack to corresp buf.
         */
        int assembleData(byte[] bfnPackets, byte[] bytesDataIn, int nSizeOfDataIn, byte[] bytDataOut,
                         int nSizeOfOneEncodePacket) {
            // Appends the input to bfnPackets, and once at least one packet is held, moves exactly
            // one packet to bytDataOut and shifts the rest down. It returns the packet size, 0 to
            // wait for more, or -1 on an array error, and nBufDataSize carries the remainder
            // between calls. With 640-byte inputs and 1280-byte packets, the first call holds 640
            // and returns 0; the second reaches 1280 and returns 1280 with nothing left.
            int n = 0;
            boolean bOnePacketReady = false;
            try {
                if (nSizeOfDataIn > 0) {
                    System.arraycopy(bytesDataIn, 0, bfnPackets, nBufDataSize, nSizeOfDataIn);
                    nBufDataSize += nSizeOfDataIn;
                }
                if (nBufDataSize >= nSizeOfOneEncodePacket) {
                    bOnePacketReady = true;
                } else if (nBufDataSize < nSizeOfOneEncodePacket) {
                    bOnePacketReady = false;
                }
                if (bOnePacketReady) {
                    System.arraycopy(bfnPackets, 0, bytDataOut, 0,
                            nSizeOfOneEncodePacket);
                    System.arraycopy(bfnPackets, nSizeOfOneEncodePacket,
                            bfnPackets, 0, nBufDataSize - nSizeOfOneEncodePacket);
                    nBufDataSize -= nSizeOfOneEncodePacket;
                    n = nSizeOfOneEncodePacket;
                }
            } catch (Exception e) {
                n = -1;
                Logger2.d(TAG, "adpcm nSizeAssembled] excep " + e.getMessage());
            }
            return n; //0:wait for more data!
        }


        /**
         * Called only from this thread's run, at its end; clearing m_bInitAudio lets
         * ThreadPlayAudio build a new track.
         */
        public synchronized void deinitAudioDev() {
            if (m_bInitAudio) {
                if (null != m_AudioTrack) {
                    m_AudioTrack.stop();
                    m_AudioTrack.release();
                    m_AudioTrack = null;
                }
                m_bInitAudio = false;
            }
        }

        /**
         * Feeds talk PCM to soundTouch and reads back whatever it has ready, which may be more or
         * less than went in, or 0 while it fills. out is zeroed first so old bytes are not passed
         * on, and an exception returns 0, which skips sending this block.
         */
        public int handleVoice(byte[] in, byte[] out) {
            Arrays.fill(out, (byte) 0);
            try {
                soundTouch.putBytes(in);
                return soundTouch.getBytes(out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void run() {
            // Clears both queues and sizes the talk buffers from nMinBufSize, 1,920 and 5,120
            // bytes. The header defaults are 1 channel, 16 bits, 8000 Hz and codec 258, and a talk
            // reply can change the rate and codec.
            audioFifo.removeAll();
            talkFifo.removeAll();
            ppHandleToSpeak[0] = -1;
            inBuf3 = new byte[nMinBufSize * 3];
            bytsTmp = new byte[nMinBufSize * 8];
            objAudioHead.setAudioChn(1);
            objAudioHead.setAudioDataBit(16);
            objAudioHead.setAudioSampleRate(8000);
            objAudioHead.setCodecType(258);
            MainApplication.getInstance().getDeviceCache().get(deviceId);
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadHandleAudio is going...");
            while (isRunning) {
                try {
                    // Playback runs only while a track exists and the play thread is active; the
                    // track is started on first use.
                    if (m_AudioTrack != null && m_isAudioStart) {
                        if (m_AudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                            m_AudioTrack.play();
                        }
                        if (isMute) {
                            needSleep = true;
                            audioQueue.clear();
                        } else {
                            needSleep = false;
                            // Reads 640 bytes at a time, which is 320 16-bit samples, and only
                            // when more than that is queued; the bytes are read as little-endian
                            // shorts.
                            if (audioQueue.getAvailable() > nMinBufSize) {
                                byte[] decodeAudioArray = audioQueue.read(nMinBufSize);

                                if (!isRunning)
                                    break;
                                short[] audioShort = new short[decodeAudioArray.length / 2];
                                ByteBuffer.wrap(decodeAudioArray)
                                        .order(ByteOrder.LITTLE_ENDIAN)
                                        .asShortBuffer()
                                        .get(audioShort);
                                // Apm works on 160-sample frames, so 320 samples are two frames at
                                // offsets 0 and 160. Each frame goes through ProcessRenderStream,
                                // and through ProcessCaptureStream as well only while no talk is
                                // active. A failing frame is logged and the rest still play.
                                for (int i = 0; i < audioShort.length / 160; i++) {
                                    int offset = i * 160;

                                    try {
                                        if (!m_isTalkStart) {
                                            apm.ProcessCaptureStream(audioShort, offset);
                                        }
                                        apm.ProcessRenderStream(audioShort, offset);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Writes the processed samples; in stream mode write blocks while
                                // the track buffer is full, which paces this loop.
                                m_AudioTrack.write(audioShort, 0, audioShort.length);
                            }
                        }
                    } else {
                        needSleep = true;
                    }

                    // The talk path runs only while ThreadTalk is recording and has queued blocks.
                    // The encoder is created on the first block, using the codec and rate from the
                    // talk reply, with 0 falling back to 258 and 8000. Codec 259 creates encoder
                    // type 4 and 258 creates type 3, the same pairing ThreadDecode uses for
                    // decoding; any other codec leaves the handle at -1.
                    if (m_isTalkStart && !talkFifo.isEmpty()) {
                        needSleep = false;
                        if (ppHandleToSpeak[0] == -1) {
                            int nCodecType = m_objTalkStartResp.getCodecType();
                            int nSampleRate = m_objTalkStartResp.getSampleRate();
                            if (nCodecType == 0)
                                nCodecType = 258;
                            if (nSampleRate == 0)
                                nSampleRate = 8000;

                            objAudioHead.setAudioSampleRate(nSampleRate);
                            switch (nCodecType) {
                                case 259:
                                    objAudioHead.setCodecType(259);
                                    SE_AudioCodec.SEAudio_Create((short) 4,
                                            nSampleRate, m_objTalkStartResp.getChannel(), ppHandleToSpeak);
                                    break;
                                case 258:
                                    objAudioHead.setCodecType(258);
                                    SE_AudioCodec.SEAudio_Create((short) 3,
                                            nSampleRate, m_objTalkStartResp.getChannel(), ppHandleToSpeak);

                                    break;
                            }
                        }
                        // Each block holds 320 samples from ThreadTalk, which makes two 160-sample
                        // frames for apm. The AGC level starts at 200 for each block and carries
                        // the level the AGC reports on to the next frame.
                        short[] audioShort = talkFifo.removeHead();
                        int streamAnalogLevel = 200;
                        for (int i = 0; i < audioShort.length / 160; i++) {
                            int offset = i * 160;
                            try {
                                apm.SetStreamDelay(AudioSettings.getStreamDelay());
                                if (AudioSettings.isAgcEnabled()) {
                                    apm.AGCSetStreamAnalogLevel(streamAnalogLevel);
                                }
                                apm.ProcessCaptureStream(audioShort, offset);
                                if (AudioSettings.isAgcEnabled()) {
                                    streamAnalogLevel = apm.AGCStreamAnalogLevel();
                                    Logger2.i("AGC", streamAnalogLevel + "");
                                }
                                if (AudioSettings.isVadEnabled()) {
                                    apm.VADHasVoice(); // result is not used
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Converted back to little-endian bytes: 320 samples give 640 bytes,
                        // exactly nMinBufSize when no voice change is applied.
                        byte[] bAudio = new byte[audioShort.length * 2];
                        ByteBuffer.wrap(bAudio)
                                .order(ByteOrder.LITTLE_ENDIAN)
                                .asShortBuffer()
                                .put(audioShort);
                        Arrays.fill(inBuf3, (byte) 0);

                        if (changeSound) {
                            nReadBytes = handleVoice(bAudio, inBuf3);
                            Logger2.d(TALK_TAG, "changeSound:" + nReadBytes);
                        } else {
                            nReadBytes = nMinBufSize;
                            System.arraycopy(bAudio, 0, inBuf3, 0, nReadBytes);
                        }

                        // Drains bytsTmp. The first pass adds the new bytes, and later passes add
                        // none and only take out full 1280-byte units. Each unit is encoded, given
                        // a header and sent as type 266. The loop ends when less than a unit is
                        // left or a send fails, so two plain 640-byte blocks make one send.
                        if (nReadBytes > 0) {
                            while (true) {
                                outBufLenToSpeak[0] = outBufToSpeak.length;
                                nSizeAssembled = assembleData(bytsTmp, inBuf3, nReadBytes, inBuf2, 1280);
                                Logger2.d(TALK_TAG, "nSizeAssembled=" + nSizeAssembled + ",data=" + Arrays.toString(inBuf2));
                                nReadBytes = 0;
                                if (nSizeAssembled <= 0) {
                                    break;
                                }
                                int nEncRet = SE_AudioCodec.SEAudio_Encode(ppHandleToSpeak[0], inBuf2,
                                        nSizeAssembled, outBufToSpeak, outBufLenToSpeak);
                                int nSendSize = assembleAudioPacket(inBuf2, outBufToSpeak, outBufLenToSpeak[0]);
                                if (nEncRet > 0 && outBufLenToSpeak[0] > 0) {
                                    nRet = AppAPI.APP_send(deviceId, subDevID, 266,
                                            inBuf2, nSendSize, 0b01111111);
                                    Logger2.d(TALK_TAG, "nSendSize=" + nSendSize + ", data_size=" + outBufLenToSpeak[0] + ", APP_send(.)=" + nRet);

                                    if (nRet < 0) {
                                        break;
                                    }
                                }

                            }
                        }
                    }
                    if (needSleep) {
                        Logger2.d(AUDIO_TAG, "----sleep...");
                        needSleep = false;
                        sleep(16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Releases the AudioTrack and resets m_bInitAudio so ThreadPlayAudio can
            // create a new one. The talk encoder handle is released too.
            isRunning = false;
            audioQueue.clear();
            deinitAudioDev();
            soundTouch.clearBuffer();
            if (ppHandleToSpeak[0] > -1) {
                SE_AudioCodec.SEAudio_Destroy(ppHandleToSpeak);
                ppHandleToSpeak[0] = -1;
            }
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadHandleAudio is done...");
        }

        public void stopRun() {
            // The interrupt cuts the 16 ms idle sleep short; then the thread is joined.
            isRunning = false;
            interrupt();
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The thread record.
     */
    class ThreadTalk extends Thread {
        /**
         * Replaced in run by the rate from the talk reply, or 8000 if that is 0.
         */
        private int SAMPLE_RATE_IN_HZ = 8000;

        /**
         * Each read asks for this many samples: 320 samples are 40 ms at 8000 Hz.
         */
        private int nMinBufSize = 320;        // Minimum buffer size, the smaller the more real-time.
        private int nReadBytes = 0;

        short[] inBuf = null;

        // Set before start(), so a stop that comes before run ends the thread.
        ThreadTalk() { bSpeaking = true; }

        @Override
        public void run() {
            SAMPLE_RATE_IN_HZ = m_objTalkStartResp.getSampleRate();
            if (SAMPLE_RATE_IN_HZ == 0) {
                SAMPLE_RATE_IN_HZ = 8000;
            }

            // If the recorder cannot be initialized, the thread ends without setting
            // m_isTalkStart, so nothing is encoded.
            AudioRecord objRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, nMinBufSize);
            inBuf = new short[nMinBufSize * 3];
            if (objRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger2.d(TAG, "AudioRecord is not INITIALIZED");
                objRecord.release();
                return;
            }

            objRecord.startRecording();
            // m_isTalkStart is set only once recording has begun, and the FIFO is emptied right
            // after, so ThreadHandleAudio does not encode blocks left from an earlier session.
            m_isTalkStart = true;
            mTalkFifo.removeAll();
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadTalk is going...");

            while (bSpeaking) {
                Arrays.fill(inBuf, (short) 0);
                // A negative read is an error code and is retried after 16 ms. Otherwise the whole
                // 320-sample buffer is queued, zero-padded if the read returned fewer samples.
                nReadBytes = objRecord.read(inBuf, 0, nMinBufSize);
                if (nReadBytes < 0) {
                    try {
                        sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // Queues the block, then makes sure the handler that encodes it is running, even
                // when there is no playback.
                mTalkFifo.addLast(inBuf, nMinBufSize);
                startHandleAudio();
                if (!bSpeaking)
                    break;
            }
            m_isTalkStart = false;
            objRecord.stop();
            objRecord.release();
            mTalkFifo.removeAll();
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadTalk is done...");
        }

        /**
         * Clears both flags so the handler stops encoding at once, then waits 800 ms and joins;
         * the caller blocks at least that long.
         */
        public void stopThread() {
            bSpeaking = false;
            m_isTalkStart = false;
            try {
                sleep(800); // Give the record loop time to finish.
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                if (isAlive()) {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Video playback thread.
     */
    class ThreadPlayVideo extends Thread {
        private FIFO fifoVideo;

        public ThreadPlayVideo(FIFO fifo) {
            this.fifoVideo = fifo;
        }

        /**
         * The timing reference: n1stPTS_dev and n1stTick_Local pair a device timestamp with the
         * local time it was shown, and later frames are timed relative to that pair.
         */
        long n1stTick_Local = 0;
        long nCurTick_local = 0;
        long n1stPTS_dev = 0;
        long nLastPTS_dev = 0;
        long nRenderTime_ms = 0;
        int nFrameGap_ms = 0; //One frame in the screen duration.
        int nFPSOfVideo = 0;
        boolean bPlaying = false;
        AV_HEAD objAVHead = new AV_HEAD();

        /**
         * Estimates the device time now on screen by subtracting the queued frames. With a clock
         * of 10,000 ms, 3 frames queued and a 66 ms gap, it gives 9,802. Before the frame rate is
         * known, a 60 ms gap is assumed.
         */
        public long getVideoClock() {
            int nGap = nFrameGap_ms == 0 ? 60 : nFrameGap_ms;
            return m_nVideoClock - fifoVideo.getNum() * nGap;
        }

        @Override
        public void run() {
            // state is 3 while this loop runs and 5 after it; on exit, the last known frame size
            // is reported to the listeners.
            System.gc();
            super.run();
            bPlaying = true;
            state = 3;
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadPlayVideo is going...");
            while (bPlaying) {
                if (fifoVideo.isEmpty()) {
                    try {
                        sleep(16);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                byte[] decode = fifoVideo.removeHead();
                if (decode == null) {
                    continue;
                }
                doPlay(decode);
            }
            updateAVListenerFrameInfo(m_nWidthVideo, m_nHeighVideo);

            state = 5;
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadPlayVideo is done...");
        }

        private void doPlay(byte[] bytRecvFrame) {
            objAVHead.setData(bytRecvFrame);

            int nSizeOfAVData = bytRecvFrame.length - 48;
            if (nSizeOfAVData > 0 && bPlaying) {
                // The frame gap is fixed by the first frame's FPS. 15 fps, which is also the
                // fallback for 0 or less, gives 66 ms.
                if (nFrameGap_ms == 0) {
                    int nFps = objAVHead.getFPSOfVideo();
                    if (nFps <= 0) {
                        nFps = 15;
                    }
                    nFPSOfVideo = nFps;
                    nFrameGap_ms = 1000 / nFps;
                }
                if (nFPSOfVideo == 0) {
                    nFPSOfVideo = 15;
                }
                // The end of this frame in device time, read by the audio thread to drop late
                // audio.
                m_nVideoClock = objAVHead.getTimestamp() + nFrameGap_ms;
                int nAvType = objAVHead.getCodeType();
                switch (nAvType) {
                    case 2:
                    case 3:
                        nRenderTime_ms = System.currentTimeMillis();

                        // The render gets the frame with its 48-byte header skipped and the size
                        // taken from the header. Its duration is measured so the wait can be
                        // shortened when frames pile up.
                        if (m_ajcRender != null) {
                            m_ajcRender.writeSample(bytRecvFrame, 48, objAVHead.getVideoWidth(), objAVHead.getVideoHeight());
                        }
                        nRenderTime_ms = System.currentTimeMillis() - nRenderTime_ms;
                        if (nRenderTime_ms < 0) {
                            nRenderTime_ms = 0;
                        }

                        long nDevTimeStamp = objAVHead.getTimestamp(); //Publisher of ms (local).
                        nCurTick_local = System.currentTimeMillis();
                        if (n1stPTS_dev == 0 || n1stTick_Local == 0) {
                            n1stPTS_dev = nDevTimeStamp;
                            n1stTick_Local = nCurTick_local;
                        }
                        //Clock jumped back: restart the reference point.
                        if (nCurTick_local < n1stTick_Local || nDevTimeStamp < n1stPTS_dev) {
                            n1stPTS_dev = nDevTimeStamp;
                            n1stTick_Local = nCurTick_local;
                        }

                        // How far the frame is ahead of the local clock.
                        long nDelay = (nDevTimeStamp - n1stPTS_dev) / playRate - (nCurTick_local - n1stTick_Local);
                        // At rate 1, a frame 2,000 ms past the reference with 1,900 ms elapsed
                        // locally gives 100, so the thread sleeps 100 ms. At rate 2 the same frame
                        // targets 1,000 ms and gives -900, so it is shown at once. With a backlog
                        // of at least one second of frames, the wait is cut by the render time
                        // plus half a gap.
                        if (fifoVideo.getNum() >= nFPSOfVideo) {
                            nDelay -= nRenderTime_ms + nFrameGap_ms / 2;
                        }

                        // Only waits between 10 and 500 ms are slept. A frame that is late, or
                        // more than 500 ms early, is shown at once, so a jump in timestamps cannot
                        // stall playback.
                        if (nDelay > 10/*ms*/ && nDelay < 500/*ms*/) {
                            try {
                                sleep(nDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Sets state 5 at once, joins the thread, then drains leftover frames.
         */
        public void stopPlay() {
            bPlaying = false;
            state = 5;
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            while (!fifoVideo.isEmpty()) {
                fifoVideo.removeHead();
            }
        }
    }

    /**
     * Decoder thread.
     */
    class ThreadDecode extends Thread {
        /**
         * Size of the video output buffer, which holds the 48-byte header followed by the decoded
         * YUV; it is also passed to the decoder as the output limit.
         */
        public static final int MAX_FRAMEBUF = 5529728;
        /**
         * PCM output limit. In the 258 path, 48 header bytes plus up to 3,280 PCM bytes fill it
         * exactly: 48 + 3,280 = 3,328.
         */
        public static final int MAX_BUF_AUDIO = 3328;
        private FIFO fifoRawData;
        private FIFO fifoFrameVideo;
        private FIFO fifoFrameAudio;

        public ThreadDecode(FIFO fifoRawData, FIFO fifoFrameVideo, FIFO fifoFrameAudio) {
            this.fifoRawData = fifoRawData;
            this.fifoFrameVideo = fifoFrameVideo;
            this.fifoFrameAudio = fifoFrameAudio;
        }

        /* Video */
        int[] ppHandleH264 = new int[1];
        /* Audio */
        int[] ppHandleAudio = new int[1];
        int[] out_yuv420Size = new int[1]; //[in,out]
        int[] out_width = new int[1];
        int[] out_heigh = new int[1];
        int videoWidth;
        int videoHeight;
        byte[] out_yuv420 = new byte[MAX_FRAMEBUF];
        /**
         * Holds one encoded audio payload of up to 2,048 bytes; larger payloads are skipped.
         */
        byte[] bytRecvAudio = new byte[1024 * 2];
        byte[] g711Audio = new byte[MAX_BUF_AUDIO];
        byte[] bytPCM = new byte[MAX_BUF_AUDIO];
        int[] in_outLenAudio = new int[1]; //[in,out]
        byte[] bytAACDataRecording = new byte[1024 * 2];
        AV_HEAD objAVHead = new AV_HEAD();
        // Set before start(), so a stopDecode that comes before run() is not undone by it.
        volatile boolean bDecoding = true;
        /**
         * Last accepted video sequence number, 0 until the first frame is decoded.
         */
        int sequence = 0;

        /**
         * Drops a packet whose header size does not fit in the bytes after the 48-byte header,
         * then handles it by codec. Audio of both codecs is written to an open recording and
         * decoded to PCM for the audio queue. Video is written to the recording and decoded to YUV
         * for the video queue, and other codec types are ignored.
         */
        private void doDecodeRawData(byte[] bytFrame) {
            int nRet = -1;
            objAVHead.setData(bytFrame);
            int nSizeOfAVData = objAVHead.getSize();
            if (bytFrame.length < 48 || nSizeOfAVData < 0 || nSizeOfAVData > bytFrame.length - 48) {
                return;
            }
            int nAvType = objAVHead.getCodeType();
            switch (nAvType) {
                case 259:
                    synchronized (m_ppHandleMP4) {
                        if (m_bRecording && m_ppHandleMP4[0] >= 0) {
                            if (m_bRecMP4_1stIFrame) {
                                nRet = SE_MP4.SEMP4_AppendAACHead(m_ppHandleMP4[0], bytAACDataRecording,
                                        m_objDevParamSet.getAudioSampleRate(),
                                        bytFrame, 48, nSizeOfAVData);
                                if (nRet > 0) {
                                    Logger2.d(TAG, "SEMP4_AppendAACHead(.)=" + nRet
                                            + ", bytAACDataRecording=" + bytAACDataRecording.length
                                            + ", pAVData=" + bytFrame.length);
                                    nRet = SE_MP4.SEMP4_AddAudioFrame(m_ppHandleMP4[0], bytAACDataRecording, 0, nRet,
                                            objAVHead.getTimestamp());
                                }
                            }
                        }
                    }
                    // The decoder is created on the first packet, with the rate and channels
                    // currently held by m_objDevParamSet.
                    if (ppHandleAudio[0] == -1) {
                        SE_AudioCodec.SEAudio_Create((short) 4, m_objDevParamSet.getAudioSampleRate(),
                                m_objDevParamSet.getAudioChn(), ppHandleAudio);
                    }

                    in_outLenAudio[0] = MAX_BUF_AUDIO;

                    // The payload is placed from offset 7, so it must fit in 2,048 - 7 = 2,041
                    // bytes. Decode2 writes PCM from offset 48 of bytPCM, and the packet header is
                    // then copied in front of it, giving header plus PCM in one record.
                    if (nSizeOfAVData + 7 > bytRecvAudio.length) {
                        break;
                    }
                    if (bytRecvAudio.length > bytFrame.length) {
                        System.arraycopy(bytFrame, 48, bytRecvAudio, 7, nSizeOfAVData);
                    }
                    nRet = SE_AudioCodec.SEAudio_Decode2(ppHandleAudio[0],
                            0, 8000, bytRecvAudio,
                            0, nSizeOfAVData, bytPCM,
                            48, in_outLenAudio);
                    if (nRet >= 0 && in_outLenAudio[0] > 0) {
                        System.arraycopy(bytFrame, 0, bytPCM, 0, 48);
                        // The queued length is capped at the buffer size, so a large decoder
                        // output cannot read past bytPCM.
                        fifoFrameAudio.addLast(bytPCM, Math.min(in_outLenAudio[0] + 48, bytPCM.length));
                    }
                    break;
                case 258:
                    synchronized (m_ppHandleMP4) {
                        if (m_bRecording && m_ppHandleMP4[0] >= 0) {
                            if (m_bRecMP4_1stIFrame) {
                                nRet = SE_MP4.SEMP4_AddAudioFrame(m_ppHandleMP4[0], bytFrame, 48, nSizeOfAVData, objAVHead.getTimestamp());
                                Logger2.d(TAG, "pAVData=" + bytFrame.length + ", nRec=" + nRet);
                            }
                        }
                    }
                    // Here PCM is decoded from offset 0 and then copied behind a copy of the
                    // header in g711Audio, which is zeroed first so a short frame carries no old
                    // samples.
                    if (ppHandleAudio[0] == -1) {
                        SE_AudioCodec.SEAudio_Create((short) 3,
                                m_objDevParamSet.getAudioSampleRate(),
                                m_objDevParamSet.getAudioChn(), ppHandleAudio);
                    }
                    in_outLenAudio[0] = MAX_BUF_AUDIO;

                    if (nSizeOfAVData > bytRecvAudio.length) {
                        break;
                    }
                    if (bytRecvAudio.length > bytFrame.length) {
                        System.arraycopy(bytFrame, 48, bytRecvAudio, 0, nSizeOfAVData);
                    }

                    nRet = SE_AudioCodec.SEAudio_Decode(ppHandleAudio[0],
                            bytRecvAudio, nSizeOfAVData, bytPCM, in_outLenAudio);
                    if (nRet >= 0 && in_outLenAudio[0] > 0) {
                        Arrays.fill(g711Audio, (byte) 0x00);
                        System.arraycopy(bytFrame, 0, g711Audio, 0, 48);
                        System.arraycopy(bytPCM, 0, g711Audio, 48, Math.min(3280, in_outLenAudio[0]));
                        fifoFrameAudio.addLast(g711Audio, Math.min(in_outLenAudio[0] + 48, g711Audio.length));
                    }
                    break;
                case 2:
                case 3:
                    videoWidth = objAVHead.getVideoWidth();
                    videoHeight = objAVHead.getVideoHeight();
                    synchronized (m_ppHandleMP4) {
                        if (m_bRecording) {
                            if (m_ppHandleMP4[0] >= 0) {
                                // Recording starts with the first I frame.
                                if (!m_bRecMP4_1stIFrame && objAVHead.getFlag() == 0) {
                                    m_bRecMP4_1stIFrame = true;
                                }
                                if (m_bRecMP4_1stIFrame && m_ppHandleMP4[0] >= 0) {
                                    int nKey = objAVHead.getFlag() == 0 ? 1 : 0;
                                    nRet = SE_MP4.SEMP4_AddVideoFrame(m_ppHandleMP4[0], bytFrame, 48,
                                            nSizeOfAVData,
                                            objAVHead.getTimestamp(), nKey);
                                    Logger2.d(TAG, "SE_MP4.SEMP4_AddVideoFrame, nRec=" + nRet + ",bKey=" + nKey + ", nTimestamp=" + objAVHead.getTimestamp());
                                }
                            }
                        }
                    }

                    // Nothing is decoded until run has created the decoder handle.
                    if (ppHandleH264[0] > -1) {
                        // Skip frames after a sequence gap until the next I frame.
                        if (sequence == 0 || objAVHead.getSequence() == 0 || sequence + 1 == objAVHead.getSequence() || objAVHead.getFlag() == 0) {
                        } else {
                            return;
                        }
                        sequence = objAVHead.getSequence();
                        System.arraycopy(bytFrame, 0, out_yuv420, 0, 48);
                        while (nSizeOfAVData > 0) {
                            out_yuv420Size[0] = MAX_FRAMEBUF;

                            // A new width in the header recreates the decoder and reports the new
                            // size to listeners before decoding. On the first frame m_nWidthVideo
                            // is still 0, so only the report happens.
                            if (videoWidth > 0 && videoWidth != m_nWidthVideo) {
                                if (m_nWidthVideo != 0) {
                                    //reload
                                    SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
                                    SE_VideoCodec.SEVideo_Create(videoType, ppHandleH264);

                                }
                                m_nWidthVideo = videoWidth;
                                m_nHeighVideo = videoHeight;
                                Logger2.d("doDecodeRawData1", "m_nWidthVideo=" + m_nWidthVideo);
                                updateAVListenerFrameInfo(m_nWidthVideo, m_nHeighVideo);
                            }
                            // Decodes into out_yuv420 behind its copied 48-byte header.
                            // out_yuv420Size goes in as the buffer limit each time and comes back
                            // as the YUV size.
                            nRet = SE_VideoCodec.SEVideo_Decode2YUV(ppHandleH264[0], bytFrame,
                                    48, nSizeOfAVData,
                                    out_yuv420, 48,
                                    out_yuv420Size, out_width, out_heigh);
                            if (nRet < 0 || !bDecoding) {
                                return;
                            }
                            if (m_preWidthVideo != 0 && m_preWidthVideo != m_nWidthVideo) {
                                Logger2.d("doDecodeRawData", "wait E_VIDEO_FRAME_FLAG_I");
                                if (objAVHead.getFlag() == 0) {
                                    Logger2.d("doDecodeRawData", "E_VIDEO_FRAME_FLAG_I");
                                    m_preWidthVideo = m_nWidthVideo;
                                    fifoFrameVideo.addLast(out_yuv420, out_yuv420Size[0] + 48);
                                }
                            } else {
                                Logger2.d("doDecodeRawData", m_preWidthVideo + "---" + m_nWidthVideo);
                                m_preWidthVideo = m_nWidthVideo;
                                fifoFrameVideo.addLast(out_yuv420, out_yuv420Size[0] + 48);
                            }
                            // The loop body runs once per packet; setting the size to 0 ends it.
                            nSizeOfAVData = 0;
                        }
                    }
                    break;
            }
        }

        @Override
        public void run() {
            System.gc();
            super.run();
            // Handles start at -1. The first loop pass creates the video decoder, because
            // nVideoTypeOld starts at 0 and videoType is only ever 1 or 2, and the audio decoder
            // is created on its first packet.
            ppHandleH264[0] = -1;
            ppHandleAudio[0] = -1;
            in_outLenAudio[0] = MAX_BUF_AUDIO;
            sequence = 0;
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadDecode is going...");
            byte[] bytRecvRaw;
            short nVideoTypeOld = 0;
            while (bDecoding) {
                // videoType changes when onAV sees another video codec, and the decoder is then
                // rebuilt before the next packet.
                if (nVideoTypeOld != videoType) {
                    SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
                    SE_VideoCodec.SEVideo_Create(videoType, ppHandleH264);
                    nVideoTypeOld = videoType;
                }
                if (fifoRawData.isEmpty()) {
                    try {
                        sleep(16);
                    } catch (InterruptedException e) {
                        // An interrupt during the idle sleep ends the loop.
                        bDecoding = false;
                        continue;
                    }
                    continue;
                }
                bytRecvRaw = fifoRawData.removeHead();
                if (bytRecvRaw == null) {
                    continue;
                }
                doDecodeRawData(bytRecvRaw);
            }

            // Both codec handles are released here on the decode thread, which created them.
            if (ppHandleH264[0] > -1) {
                SE_VideoCodec.SEVideo_Destroy(ppHandleH264);
                ppHandleH264[0] = -1;
            }
            if (ppHandleAudio[0] > -1) {
                SE_AudioCodec.SEAudio_Destroy(ppHandleAudio);
                ppHandleAudio[0] = -1;
            }
            Logger2.d("PrivateMediaPlayer_Thread_Test", "----ThreadDecode is done...");
        }

        /**
         * Joins first, so the codec handles are released before the FIFOs are cleared.
         */
        public void stopDecode() {
            bDecoding = false;
            if (isAlive()) {
                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            fifoRawData.removeAll();
            fifoFrameVideo.removeAll();
            fifoFrameAudio.removeAll();
        }
    }

    /**
     * Absolute value; Long.MIN_VALUE comes back unchanged and negative, because its negation
     * overflows.
     */
    long fabs_long(long nVar) {
        if (nVar < 0) {
            return -nVar;
        }
        return nVar;
    }

    /**
     * Runs every second on the timer started in startPlayThread. The sum is read and reset under
     * the lock onAV adds under, so no bytes are counted twice or lost.
     */
    private class RateTask extends TimerTask {

        @Override
        public void run() {
            synchronized (DATA_RATE_LOCK) {
                NetworkRateUtil.INSTANCE.addRateSample(mDataSize);
                mDataSize = 0;
            }
        }
    }

}
