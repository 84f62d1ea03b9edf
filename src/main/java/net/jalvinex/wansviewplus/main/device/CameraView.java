/*
 * Drives one tile of a multi-camera live view: it inflates the tile's layout, picks which panel to
 * show from the cached camera's state, opens a connection and plays the stream. bindDevice is the
 * entry point; it loads the camera from the application device cache, updates the panels, opens
 * the video view and fills a LiveConfig, then asks the service helper to connect with this object
 * as callback. Connection results come back through onConnectSuccess and onConnectFail, are moved
 * onto the UI thread, and lead either to direct private-live playback or to a StreamConnector that
 * yields a play URL. Player callbacks drive a progress and replay overlay through postStatus and
 * trigger automatic reconnects while retryCount is at most 3, after which failHandler shows the
 * replay panel. createView must run before bindDevice or any click, because it assigns every view
 * field used elsewhere.
 */
package net.jalvinex.wansviewplus.main.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.stream.LiveConfig;
import app.stream.StreamConnector;
import app.util.DeviceCacheHelper;
import app.util.ImageLoader;
import util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent2;

import java.io.File;
import java.util.Arrays;

import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.okgo.utils.HttpUtils;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

public class CameraView implements View.OnClickListener, LinkInfo.MessageCallback, VideoChangeLitener {

    /**
     * Also combined with position in createView to tag the root view, so each tile's root carries
     * a distinct tag.
     */
    private final String tag = getClass().getSimpleName();

    public View rootView;
    private LinearLayout addLayout, replayLayout;
    private LinearLayout offlineLayout, offLayout;
    private FrameLayout offlineRefreshLayout, offRefreshLayout;
    private LinearLayout errorLayout;
    private FrameLayout errorRefreshLayout;
    private FrameLayout contentLayout;
    private LandscapeVideoView videoView;
    private ImageView coverView;
    private LinearLayout progressLayout;
    private TextView progressText;
    private RelativeLayout actionLayout;
    private ImageView playIcon, audioIcon, deleteIcon;
    private RelativeLayout detailLayout;
    private TextView nameText;
    private ImageView addIcon;
    private TextView addText;
    private ImageView offlineRefreshIcon, errorRefreshIcon ,offIcon;
    private TextView offlineText, offlineRefreshText, errorText, errorRefreshText, offText;

    private ActionListener listener;
    private PlayStateListener playStateListener;
    private Activity activity;
    private DeviceApiUnit api;
    private Camera camera;
    private String deviceId;
    private int position;
    /**
     * Starts on; onClick flips it only while the video is playing, then passes it to
     * setAudioEnabled.
     */
    private boolean audioOn = true;
    /**
     * Raised by bindDevice for battery cameras and lowered when the detail screen is opened;
     * releaseDevice disconnects the service only while it is still true, so a tile released after
     * opening details keeps its connection.
     */
    private boolean batteryCamera;
    /**
     * Written by onConnected and by the StreamConnector callback; onConnected maps link types 1
     * and 2 to 2 and every other type to 0.
     */
    private int connectType;
    /**
     * Built by setupSession; resumeVideo and the deferred play in startPlayback read its
     * streamQuality, so they need setupSession to have run for the current camera.
     */
    private LiveConfig liveSession;
    /**
     * When non-empty, the start-play click plays this URL directly instead of opening a new
     * connection.
     */
    private String pendingUrl;
    /**
     * Posts to the main looper, so it can be sent from connector callbacks on any thread. Every
     * sender in this class uses sendEmptyMessage, which leaves arg1 at 0, so the toast branch is
     * skipped and only the replay overlay appears; onConnectFailed shows its own toast with the
     * result code before sending.
     */
    private Handler failHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failure message can arrive after the activity is gone; touching its resources or
            // views then is skipped.
            if (getActivity(CameraView.this).isDestroyed()){
                return;
            }
            if (msg.arg1 != 0){
                ToastUtil.show(getActivity(CameraView.this).getResources().getString(R.string.play_connected_failed)+"("+msg.arg1+")");
            }
            // Status 2 shows the replay layout, and the play icon goes back to its idle image.
            postStatusOf(CameraView.this,2,null);
            getPlayIcon(CameraView.this).setImageResource(R.mipmap.ic_play_small_white);
        }
    };

    /**
     * Stores only the activity and slot index; no views exist until createView is called.
     */
    public CameraView(Activity act, int pos) {
        this.activity = act;
        this.position = pos;
        api = new DeviceApiUnit(activity);
    }

    /**
     * hide action layout
     */
    private void fadeOutAction() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(200);
        actionLayout.setAnimation(animation);
        animation.start();
        // The view is hidden right after the animation starts, so the fade applies only while the
        // view leaves the screen.
        actionLayout.setVisibility(View.GONE);
    }


    /**
     * set up video view and connection params
     */
    private void setupSession() {
        // Without a camera or its capability nothing is opened, and liveSession keeps whatever
        // value it had before.
        if (camera == null || camera.capability == null){
            return;
        }
        // Only refresh statuses 1 and 2 set up playback; refreshView shows the error panel for
        // every other status, and connectChannel checks the same condition.
        if (camera.refreshStatus==1 || camera.refreshStatus==2){
            // A multi-channel camera opens with its master id first and this channel's id second;
            // a single camera passes null as the second id.
            if (camera.isMultipleCamera()){
                videoView.open(camera.master,deviceId,camera.capability.isSupportPrivateLive());
            }else {
                videoView.open(deviceId,null,camera.capability.isSupportPrivateLive());
            }
            // Registers this tile for player callbacks such as onVideoStop, buffering and
            // onLoadComplet.
            videoView.setOnChangeListener(this);

            // 连接参数设置
            liveSession = new LiveConfig(activity);
            liveSession.policy = camera.livePolicy;
            liveSession.deviceId = camera.deviceId;
            liveSession.extra = camera.networkConfig.wlanMac;
            liveSession.sn = camera.networkConfig.wanIp;
            liveSession.ip = camera.networkConfig.ethMac;
            liveSession.port = camera.onlineStatus;
            liveSession.uid = camera.networkConfig.localDirectProbeUrl;
            liveSession.remark = camera.networkConfig.localIp;
            liveSession.ssid = camera.remoteAddr;
            liveSession.capability = camera.capability;
            // getLastQuality may throw; the exception is logged and streamQuality keeps the
            // LiveConfig default.
            try {
                liveSession.streamQuality = camera.getLastQuality(activity,deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void bindDevice(String id) {
        // Cleared first so that an empty id or a cache miss leaves camera null, which makes
        // refreshView show the add-camera panel and connectChannel do nothing.
        this.camera = null;
        this.deviceId = id;
        if (!TextUtils.isEmpty(deviceId)){
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        // The flag is only raised here; binding a non-battery camera afterwards does not lower it.
        if (null != camera && camera.isBatteryCamera()) {
            batteryCamera = true;
        }
        // Order matters: panels first, then video view and session, then the connection that uses
        // the session.
        refreshView();
        setupSession();
        connectChannel();
    }

    /**
     * refresh view by current camera
     */
    private void refreshView(){
        // A shared camera must also be valid; otherwise, like an empty slot, the tile falls to the
        // add-camera panel below.
        if (!TextUtils.isEmpty(deviceId) && camera != null && (!camera.isShare() || camera.isVaild())) {
            fadeInAction();
            // Auto-hides the action bar after 5 s through refreshHandler unless a touch resets the
            // timer.
            refreshHandler.sendEmptyMessageDelayed(1, 5000L);
            // A press cancels the pending hide and toggles the action bar; a release re-arms the 5
            // s hide. Returning true consumes the whole gesture, so taps do not reach views
            // underneath the root.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        getRefreshHandler(CameraView.this).removeCallbacksAndMessages(null);
                        if (getActionLayout(CameraView.this).isShown()) {
                            fadeOutActionOf(CameraView.this);
                        } else {
                            showActionLayout(CameraView.this);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        getRefreshHandler(CameraView.this).removeCallbacksAndMessages(null);
                        getRefreshHandler(CameraView.this).sendEmptyMessageDelayed(1, 5000L);
                    }
                    return true;
                }
            });
            // only the first view reports its play state
            if (camera.refreshStatus != 1 && camera.refreshStatus != 2) {
                // A refresh status other than 1 or 2 shows the error panel with its refresh and
                // error actions.
                playIcon.setImageResource(R.mipmap.ic_play_small_white);
                contentLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.GONE);
                offLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                if (playStateListener != null && position == 0) {
                    playStateListener.onPlayStateChanged(false);
                }
                return;
            }
            nameText.setText(DeviceInfoDictionary.getNameByDevice(camera));
            // Online status 2 shows the video area with a stop icon and the cover image; the cover
            // stays until onLoadComplet hides it.
            if (camera.onlineStatus == 2) {
                playIcon.setImageResource(R.mipmap.ic_stop_small_white);
                contentLayout.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
                offLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.GONE);
                if (playStateListener != null && position == 0) {
                    playStateListener.onPlayStateChanged(true);
                }
                showCover(true);
                return;
            }
            // Online status 8 shows the off panel; any other status falls through to the offline
            // panel below.
            if (camera.onlineStatus == 8) {
                playIcon.setImageResource(R.mipmap.ic_play_small_white);
                contentLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.GONE);
                offLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.GONE);
                if (playStateListener != null && position == 0) {
                    playStateListener.onPlayStateChanged(false);
                }
                return;
            }
            playIcon.setImageResource(R.mipmap.ic_play_small_white);
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            offLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            if (playStateListener != null && position == 0) {
                playStateListener.onPlayStateChanged(false);
            }
            return;
        }
        // Empty slot or unusable share: add panel only, action bar hidden and the touch listener
        // removed so taps no longer toggle the bar.
        contentLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        offLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        rootView.setOnTouchListener(null);
        if (playStateListener != null && position == 0) {
            playStateListener.onPlayStateChanged(false);
        }
    }

    /**
     * stop playing
     */
    public void stopPlayback() {
        // Only a playing view is stopped; a null videoView means createView has not been called.
        if (null != videoView && videoView.isPlaying()){
            videoView.stop();
        }
    }

    /**
     * release device
     */
    public void releaseDevice() {
        // An empty slot or a slot whose camera is already cleared makes this a no-op, so calling
        // it twice is harmless.
        if (!TextUtils.isEmpty(deviceId)){
            if (null == camera){
                return;
            }
            // Pending auto-hide messages are dropped so they cannot touch the tile after teardown.
            refreshHandler.removeCallbacksAndMessages(null);
            stopPlayback();
            // The player is stopped on the calling thread and released on a worker thread, so this
            // method returns without waiting for the release.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null != videoView) videoView.release();
                }
            }).start();
            // Both the camera type and the flag must hold; opening details lowers the flag and so
            // skips this disconnect.
            if (camera.isBatteryCamera() && batteryCamera) {
                MainApplication.getInstance().getServiceHelper().disconnect(deviceId);
            }
            camera = null;
            deviceId = null;
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    /**
     * set theme
     */
    public void applyTheme(int themeLevel) {
        // Level 0 uses dark icons and grey or primary-colour text, level 1 uses white icons and
        // translucent white text; any other level leaves the views unchanged.
        switch (themeLevel) {
            case 0:
                addIcon.setImageResource(R.mipmap.ic_add);
                addText.setTextColor(ContextCompat.getColor(activity,R.color.gray_second));
                offlineRefreshIcon.setImageResource(R.mipmap.ic_refresh);
                offlineRefreshText.setTextColor(ContextCompat.getColor(activity,R.color.gray_first));
                offlineText.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                offIcon.setImageResource(R.mipmap.ic_refresh);
                offText.setTextColor(ContextCompat.getColor(activity,R.color.gray_first));
                errorRefreshIcon.setImageResource(R.mipmap.ic_refresh);
                errorRefreshText.setTextColor(ContextCompat.getColor(activity,R.color.gray_first));
                errorText.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                nameText.setTextColor(ContextCompat.getColor(activity,net.jalvinex.tscloud.R.color.white));
                break;
            case 1:
                addIcon.setImageResource(R.mipmap.ic_add_white);
                addText.setTextColor(ContextCompat.getColor(activity,R.color.white_60));
                offlineRefreshIcon.setImageResource(R.mipmap.ic_refresh_white);
                offlineRefreshText.setTextColor(ContextCompat.getColor(activity,R.color.white_60));
                offlineText.setTextColor(ContextCompat.getColor(activity,net.jalvinex.tscloud.R.color.white));
                offIcon.setImageResource(R.mipmap.ic_refresh_white);
                offText.setTextColor(ContextCompat.getColor(activity,R.color.white_60));
                errorRefreshIcon.setImageResource(R.mipmap.ic_refresh_white);
                errorRefreshText.setTextColor(ContextCompat.getColor(activity,R.color.white_60));
                errorText.setTextColor(ContextCompat.getColor(activity,net.jalvinex.tscloud.R.color.white));
                nameText.setTextColor(ContextCompat.getColor(activity,R.color.white_60));
                break;
            default:
                break;
        }
    }

    /**
     * Any message hides the action bar; the only message sent is what=1, from refreshView and from
     * touch release.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fadeOutAction();
        }
    };


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the listeners are registered in createView.
        int id = v.getId();
        if (id == R.id.add_camera) {
            if (listener != null){
                listener.onAddCameraClicked(position);
            }
        } else if (id == R.id.fl_offline_refresh) {
            // refreshDevice codes: 0 for the offline panel, 1 for the error panel, 2 for the off
            // panel; the code selects which spinner to rotate and stop.
            refreshDevice(0);
        } else if (id == R.id.fl_off_refresh) {
            refreshDevice(2);
        } else if (id == R.id.tv_offline) {
            if (listener != null) {
                listener.onOfflineClicked();
            }
        } else if (id == R.id.fl_error_refresh) {
            refreshDevice(1);
        } else if (id == R.id.tv_error) {
            if (listener != null) {
                listener.onErrorClicked(position);
            }
        } else if (id == R.id.iv_play) {
            if (TextUtils.isEmpty(deviceId) || null == camera){
                return;
            }
            // Pausing keeps the player, so the next tap can resume with the stored stream quality
            // instead of reconnecting.
            if (videoView.isPlaying()) {
                stopVideo();
                playIcon.setImageResource(R.mipmap.ic_play_small_white);
            } else {
                resumeVideo();
                playIcon.setImageResource(R.mipmap.ic_stop_small_white);
            }

        } else if (id == R.id.iv_audio) {
            if (TextUtils.isEmpty(deviceId)||null==camera){
                return;
            }
            // Tapping the audio icon while stopped changes nothing, so audioOn always matches what
            // the player was last told.
            if (videoView.isPlaying()){
                audioOn = !audioOn;
                setAudioEnabled(audioOn);
            }
        } else if (id == R.id.iv_delete) {
            // The listener is told first, then the player is stopped and released on this thread,
            // unlike releaseDevice; bindDevice(null) finally resets the tile to the add-camera
            // panel.
            if (null != listener) {
                listener.onDeleteRequested(this.position);
            }
            stopPlayback();
            if (null != videoView) videoView.release();
            if (camera!=null && camera.isMultipleCamera()){
                MainApplication.getInstance().getServiceHelper().disconnect(deviceId);
            }
            bindDevice(null);
        } else if (id == R.id.ll_detail) {
            if (TextUtils.isEmpty(deviceId) || null == camera){
                return;
            }
            if (null != listener) {
                // Lowering the flag before opening details means a later releaseDevice skips the
                // battery-camera disconnect.
                if (camera.isBatteryCamera()){
                    batteryCamera = false;
                }
                listener.onDetailRequested(deviceId);
            }
        } else if (id == R.id.ll_replay) {
            connectChannel();
        } else if (id == R.id.ll_start_play) {
            if (TextUtils.isEmpty(pendingUrl)){
                connectChannel();
            }else {
                startPlayback(pendingUrl);
                videoView.adjustAspectRatio();
            }
        }
    }

    /**
     * Number of the next automatic reconnect; reset to 1 by onLoadComplet and connectChannel,
     * raised by retryChannel.
     */
    private int retryCount = 1;
    /**
     * Time of the last handled stop event; stops arriving within 1 s of it are ignored.
     */
    private long lastClickTime = 0;
    @Override
    public void onVideoStop() {
        // Device types 3 and 4 and private-live cameras get no automatic reconnect from a stop
        // event.
        if (camera != null && (camera.deviceType==3 || camera.deviceType==4)){
            return;
        }else if (camera != null && camera.capability.isSupportPrivateLive()){
            return;
        }
        // Example: stops with retryCount at 1, 2 and 3 each schedule a retry that raises it to 2,
        // 3 and 4; the next stop, at 4, sends the failure message and shows the replay panel.
        if (System.currentTimeMillis()-lastClickTime > 1000){
            lastClickTime = System.currentTimeMillis();
            if (retryCount <= 3){
                postStatus(0,null);
                scheduleRetry();
            }else {
                failHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onTimeChange(long newTime) {

    }

    @Override
    public void onBufferChanged(float newCache) {
        // A buffer level of 100 or more hides the overlay; anything lower shows the spinner with
        // no text.
        if (newCache >= 100){
            postStatus(0,null);
        }else {
            postStatus(1,null);
        }

    }

    @Override
    public void onFirstBufferChanged(float newCache) {
        if (newCache >= 100){
            postStatus(0,null);
        }else {
            // The first buffering differs from later ones only by showing the preparing text under
            // the spinner.
            postStatus(1, getActivity(this).getResources().getString(R.string.play_preraring));
        }
    }

    @Override
    public void onSurfaceChange() {
        // The cover is shown again whenever the surface changes and is hidden only by the next
        // onLoadComplet.
        showCover(true);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoadComplet() {
        // A successful load restores the full retry budget and replaces the cover with live video.
        retryCount = 1;
        showCover(false);
        postStatus(0,null);
    }

    @Override
    public void onConnectFail(String deviceId, int resultCode) {
        // Connection callbacks may arrive off the UI thread, so both results are moved to it
        // before touching views.
        HttpUtils.runOnUiThread(()->onConnectFailed(deviceId,resultCode));
    }

    @Override
    public void onConnectSuccess(final LinkInfo info) {
        HttpUtils.runOnUiThread(()->onConnected(info));
    }

    /**
     * begin play live
     */
    private void startLegacyPlayback(final String deviceId) {
        // Path for cameras without private live: the connector negotiates a method and URL, then
        // calls back onExhausted or onStreamReady.
        StreamConnector streamConnector = new StreamConnector(activity, liveSession, new StreamConnector.ConnectListener() {
            @Override
            public void onExhausted() {
                Logger2.log("CameraChannelHelper", "-----PlayFail--old--deviceId:" + deviceId);
                failHandler.sendEmptyMessage(1);
            }

            @Override
            public void onStreamReady(int method, String playUrl) {
                connectType = method;
                videoView.adjustAspectRatio();
                StringBuilder builder = new StringBuilder();
                if (method == 2){//rtsp
                    String[] strings = playUrl.split("live");
                    String last = strings[1];
                    builder.append("rtsp://");
                    builder.append("127.0.0.1:");
                    builder.append(((VlcMedia) videoView.getCustomMedia()).getPort());
                    builder.append("/live");
                    builder.append(last);
                }else {
                    builder.append(playUrl);
                }
                Logger2.log("CameraChannelHelper", "-----Play--old--deviceId:" + deviceId+"\tmethod:"+method+"\turl:"+builder);
                startPlayback(builder.toString());
            }
        });
        streamConnector.startConnect();
    }


    /**
     * get link info,begin play video
     */
    private void onConnected(LinkInfo linkInfo) {
        // A late result after the activity is destroyed is dropped.
        if (getActivity(CameraView.this).isDestroyed()){
            return;
        }
        int connectType = linkInfo.getConnectType();
        // Example: link type 1 or 2 stores 2, and type 0 or 3 stores 0.
        this.connectType = connectType != 1 && connectType != 2 ? 0 : 2;
        videoView.adjustAspectRatio();
        // The tile may have been released or deleted while connecting; then nothing is played.
        if (TextUtils.isEmpty(deviceId)){
            return;
        }
        // Re-reads the cache so the capability check uses the latest refreshed camera.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        this.camera = camera;
        if (camera==null || camera.capability==null || !camera.capability.isSupportPrivateLive()){
            startLegacyPlayback(deviceId);
        }else {
            Logger2.log(tag, "-----Play--new--deviceId:" + deviceId+"\tconnectType:"+linkInfo.getConnectType());
            // Private-live playback passes a null URL to the player instead of running a
            // StreamConnector.
            startPlayback(null);
        }

    }

    private void onConnectFailed(String deviceId, int resultCode) {
        if (getActivity(CameraView.this).isDestroyed()){
            return;
        }
        Logger2.log(tag, "-----PlayFail--new--deviceId:" + deviceId+"\tresultCode:"+resultCode);
        ToastUtil.show(getActivity(CameraView.this).getResources().getString(R.string.play_connected_failed)+"("+resultCode+")");
        failHandler.sendEmptyMessage(1);
    }


    /**
     * update view by status
     */
    private void updateStatus(int status, String message) {
        //0,hide   1,show progress   2,show replay
        if (status == 0) {
            progressLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
        } else if (status == 1) {
            replayLayout.setVisibility(View.GONE);
            // The visibility is written only when it changes, so repeated buffer callbacks do not
            // reset the layout.
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            // An empty or null message hides the text line and leaves only the spinner.
            if (TextUtils.isEmpty(message)) {
                progressText.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(message);
            }
        } else if (status == 2) {
            progressLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stop video
     */
    private void stopVideo() {
        // Pause rather than stop, so resumeVideo can continue the same player.
        if (null != videoView) videoView.pause();
    }

    /**
     * start play
     */
    private void startPlayback(String playUrl) {
        videoView.adjustAspectRatio();
        // Without a custom media object nothing is played and no progress overlay is shown.
        if (videoView.getCustomMedia() != null) {
            postStatus(1, getActivity(this).getResources().getString(R.string.play_preraring));
            // Init and play run 500 ms later on the main looper; the runnable reads videoView and
            // liveSession only when it runs, so it uses whatever session is set at that moment.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoView(CameraView.this).initPlayer2(playUrl);
                    getVideoView(CameraView.this).play(getLiveSession(CameraView.this).streamQuality);
                }
            }, 500);
        }
    }

    /**
     * post update ui
     */
    private void postStatus(int status, String message) {
        // Lets player and connector callbacks on other threads update the overlay.
        HttpUtils.runOnUiThread(()->updateStatus(status,message));
    }

    /**
     * Reconnect
     */
    private void scheduleRetry() {
        // The no-argument Handler binds to the calling thread's looper, so the caller needs one;
        // the reconnect runs 500 ms later.
        new Handler().postDelayed(()->retryChannel(),500);
    }


    /**
     * Resume play
     */
    private void resumeVideo() {
        if (videoView != null) {
            // Needs liveSession, which setupSession builds; resuming uses the stored stream
            // quality.
            videoView.play(liveSession.streamQuality);
        }
    }

    /**
     * show action layout
     */
    private void fadeInAction() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        actionLayout.setAnimation(animation);
        actionLayout.setVisibility(View.VISIBLE);
        animation.start();
    }

    /**
     * show default img before play
     */
    private void showCover(boolean show) {
        if (show) {
            coverView.setVisibility(View.VISIBLE);
            // The cover is the per-device realtime picture when it exists, else the default device
            // image.
            File file = new File(MainApplication.fileUtil.getDevicePath(deviceId) + "realtime_picture.jpg");
            if (file.exists()) {
                Bitmap bitmap = DeviceCacheHelper.decodeBitmap(file.getPath(), false);
                coverView.setImageBitmap(bitmap);
            } else {
                coverView.setImageResource(R.mipmap.ic_device_default);
            }
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * refresh device information
     */
    public void refreshDevice(final int type) {
        // Type 1 rotates the error icon itself, while types 0 and 2 rotate the whole refresh
        // frame.
        if (type == 0) {
            rotateView(offlineRefreshLayout);
        } else if (type == 1) {
            rotateView(errorRefreshIcon);
        } else if (type == 2) {
            rotateView(offRefreshLayout);
        }
        if (null == camera){
            return;
        }
        String gatewayUrl = camera.getGatewayUrl();
        // The gateway is asked only about this one device. On success the spinner stops, the same
        // id is rebound to reload the cache, redraw and reconnect, and a DeviceEvent2 is posted;
        // on failure only the spinner stops.
        api.getDevicesInfos(gatewayUrl,Arrays.asList(new String[]{deviceId}), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean devicesBean) {
                if (type == 0) {
                    offlineRefreshLayout.clearAnimation();
                } else if (type == 1) {
                    errorRefreshIcon.clearAnimation();
                }else if (type == 2){
                    offRefreshLayout.clearAnimation();
                }
                bindDevice(deviceId);
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
            }

            @Override
            public void onFail(int error, String message) {
                if (type == 0) {
                    offlineRefreshLayout.clearAnimation();
                } else if (type == 1) {
                    errorRefreshIcon.clearAnimation();
                }else if (type == 2){
                    offRefreshLayout.clearAnimation();
                }

            }
        });
    }

    private void rotateView(View view) {
        // The linear interpolator keeps the spin speed constant instead of easing in and out.
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    /**
     * establish a connection
     */
    private void connectChannel() {
        if (null == camera){
            return;
        }
        // Connects only for refresh statuses 1 and 2, shows the establishing-channel text, resets
        // the retry budget and passes this tile as the callback for onConnectSuccess and
        // onConnectFail.
        if (camera.refreshStatus==1 || camera.refreshStatus==2){
            postStatus(1,getActivity(CameraView.this).getResources().getString(R.string.play_establishing_channel));
            retryCount = 1;
            MainApplication.getInstance().getServiceHelper().connect(deviceId,this);
        }

    }


    private void retryChannel( ) {
        postStatus(1, getActivity(CameraView.this).getString(R.string.play_establishing_channel));
        // connectChannel resets retryCount to 1, so the raised value is computed first and written
        // back after. Example: retryCount 2 gives count 3, connectChannel sets 1, and then 3 is
        // stored.
        int count = retryCount + 1;
        connectChannel();
        retryCount = count;
    }

    /**
     * Set volume state
     */
    public void setAudioEnabled(boolean playing) {
        if (videoView.getCustomMedia() != null) {
            // initAudioPlay receives the inverse of the flag: true when muting, false when
            // enabling sound.
            videoView.getCustomMedia().initAudioPlay(!playing);
        }
        if (playing){
            // In the quad activity, turning sound on for one tile asks the activity to deselect
            // the other cameras.
            if (activity instanceof DeviceQuadActivity){
                ((DeviceQuadActivity) activity).deselectOtherCameras(position,deviceId);
            }
            ImageLoader.getInstance().load(activity, R.drawable.icon_speaker_on_small_white, audioIcon);
        }else {
            audioIcon.setImageResource(R.mipmap.ic_speaker_off_small_white);
        }
    }

    /**
     * check has camera
     */
    public boolean hasDevice(){
        // Checks only the id, not whether the camera was found in the cache.
        return !TextUtils.isEmpty(deviceId);
    }


    public void takeSnapshot() {
        // Requires player state 3. If more than two snapshots are stored, the oldest is deleted
        // first; for example, with a count of 3 one is removed before a new 1280x720 frame is
        // written to the device folder, recorded and announced with DeviceEvent2.
        if (videoView.getCustomMedia() != null && videoView.getPlayerState() == 3){
            if(DeviceCacheHelper.getSnapshotCount(deviceId) >2){
                DeviceCacheHelper.deleteOldestSnapshot(deviceId);
            }
            boolean success = videoView.getCustomMedia().takeSnapShot(MainApplication.fileUtil.getDevicePath(deviceId), 1280, 720);
            Logger2.log(tag,"takeSnapShot----:"+success);
            DeviceCacheHelper.recordSnapshot(deviceId);
            EventBus.getDefault().post(new DeviceEvent2(deviceId));
        }
    }

    public View createView(){
        // Must run before bindDevice and the other methods, since every view field is assigned
        // here.
        rootView = View.inflate(activity, R.layout.view_quad_live, null);
        rootView.setTag(tag+position);
        addLayout = (LinearLayout) rootView.findViewById(R.id.add_camera);
        offlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_offline);
        offLayout = (LinearLayout) rootView.findViewById(R.id.ll_off);
        offlineRefreshLayout = (FrameLayout) rootView.findViewById(R.id.fl_offline_refresh);
        offRefreshLayout = (FrameLayout) rootView.findViewById(R.id.fl_off_refresh);
        offlineText = (TextView) rootView.findViewById(R.id.tv_offline);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_error);
        errorRefreshLayout = (FrameLayout) rootView.findViewById(R.id.fl_error_refresh);
        errorRefreshIcon = (ImageView) rootView.findViewById(R.id.iv_error_refresh);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_content);
        videoView = (LandscapeVideoView) rootView.findViewById(R.id.layout_video);
        coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);
        actionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_action);
        playIcon = (ImageView) rootView.findViewById(R.id.iv_play);
        audioIcon = (ImageView) rootView.findViewById(R.id.iv_audio);
        deleteIcon = (ImageView) rootView.findViewById(R.id.iv_delete);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.ll_detail);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        replayLayout = (LinearLayout) rootView.findViewById(R.id.ll_replay);
        addIcon = (ImageView) rootView.findViewById(R.id.iv_add);
        offlineRefreshIcon = (ImageView) rootView.findViewById(R.id.iv_offline_refresh);
        offIcon = (ImageView) rootView.findViewById(R.id.iv_off);
        addText = (TextView) rootView.findViewById(R.id.tv_add);
        offlineRefreshText = (TextView) rootView.findViewById(R.id.tv_iv_offline_refresh);
        offText = (TextView) rootView.findViewById(R.id.tv_off);
        errorRefreshText = (TextView) rootView.findViewById(R.id.tv_error_refresh);
        addLayout.setOnClickListener(this);
        offlineRefreshLayout.setOnClickListener(this);
        offRefreshLayout.setOnClickListener(this);
        offlineText.setOnClickListener(this);
        errorRefreshLayout.setOnClickListener(this);
        errorText.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        audioIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * Callbacks for taps on the tile's panels; the position arguments tell the host which slot was
     * tapped.
     */
    public interface ActionListener {
        void onOfflineClicked();

        void onErrorClicked(int position);

        void onDetailRequested(String deviceId);

        void onDeleteRequested(int position);

        void onAddCameraClicked(int position);
    }

    /**
     * Called from refreshView only for the tile at position 0.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Static accessors give the handlers, touch listener and deferred runnables access to this
     * instance's private fields and methods.
     */
    static String getDeviceId(CameraView cameraView) {
        return cameraView.deviceId;
    }

    static FrameLayout getOffRefreshLayout(CameraView cameraView) {
        return cameraView.offRefreshLayout;
    }

    static FrameLayout getOfflineRefreshLayout(CameraView cameraView) {
        return cameraView.offlineRefreshLayout;
    }

    static Handler getRefreshHandler(CameraView cameraView) {
        return cameraView.refreshHandler;
    }

    static ImageView getErrorRefreshIcon(CameraView cameraView) {
        return cameraView.errorRefreshIcon;
    }

    static ImageView getPlayIcon(CameraView cameraView) {
        return cameraView.playIcon;
    }

    static LandscapeVideoView getVideoView(CameraView cameraView) {
        return cameraView.videoView;
    }

    static RelativeLayout getActionLayout(CameraView cameraView) {
        return cameraView.actionLayout;
    }

    static Activity getActivity(CameraView cameraView) {
        return cameraView.activity;
    }

    static Handler getFailHandler(CameraView cameraView) {
        return cameraView.failHandler;
    }

    static LiveConfig getLiveSession(CameraView cameraView) {
        return cameraView.liveSession;
    }

    static void setConnectType(CameraView cameraView, int connectType) {
        cameraView.connectType = connectType;
    }

    static void fadeOutActionOf(CameraView cameraView) {
        cameraView.fadeOutAction();
    }

    static void startPlaybackWithUrl(CameraView cameraView, String playUrl) {
        cameraView.startPlayback(playUrl);
    }

    static void postStatusOf(CameraView cameraView, int status, String message) {
        cameraView.postStatus(status, message);
    }

    static void showActionLayout(CameraView cameraView) {
        cameraView.fadeInAction();
    }
}
