/*
 * Drives a camera's pan and tilt from a direction pad, and adds a reset button and a button that
 * saves the current view as a preset angle. Direction callbacks go through dispatchCommand, which
 * clears pending work and posts codes 8 to 11 to ptzHandler on a worker thread. The handler sends
 * the move and, 500 ms later, either a matching code 1 to 4 for private-live cameras or the same
 * code again. onRelease and onStop post code 0 to stop. On private-live cameras, a release within
 * 500 ms of the press clears canTapPtz instead, so the follow-up code and the stop are dropped.
 * Offline and not-playing states are reported through the throttled toastHandler. canTapPtz and
 * lastClickTime are shared between the callbacks and the worker-thread handler.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.dialog.DialogManager;
import app.util.DeviceCacheHelper;
import util.ToastUtil;

import java.io.File;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;

public class PtzControlView extends AbstractControlView implements CloudDirectionLayout.DirectionListener {

    private ImageView collectImage;
    private ImageView resetImage;
    private DeviceApiUnit deviceApi;
    /**
     * Set true on each press; for private-live cameras it gates codes 0 to 4 and is cleared by a
     * quick release or by the first stop sent.
     */
    private boolean canTapPtz = true;
    /**
     * Time of the latest direction press, used for the 500 ms quick-tap test in onRelease and
     * onStop.
     */
    private long lastClickTime;
    long lastToastTime;
    /**
     * Started in the constructor and quit in onDestroy; its looper backs ptzHandler.
     */
    private final HandlerThread workerThread = new HandlerThread("AbstractControlView");
    // shows at most one toast every 1.5 seconds
    private final Handler toastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastToastTime > 1500L) {
                ToastUtil.show(getRootView(), (String) message.obj);
                lastToastTime = System.currentTimeMillis();
            }
        }
    };
    /**
     * Runs on workerThread, so every sendPtzControl call happens off the main thread.
     */
    private final PtzMessageHandler ptzHandler ;

    public PtzControlView(Context context) {
        super(context);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        workerThread.start();
        ptzHandler = new PtzMessageHandler(workerThread.getLooper());
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ptz_new;
    }

    @Override
    protected void bindViews(View view) {
        collectImage = (ImageView) view.findViewById(R.id.image_collect);
        resetImage = (ImageView) view.findViewById(R.id.image_reset);
        CloudDirectionLayout cloudDirectionLayout= (CloudDirectionLayout) view.findViewById(R.id.ptz_direction_control);
        cloudDirectionLayout.setListener(this);
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.play_tab_Console);
    }

    @Override
    public void setupContent() {
        deviceApi = new DeviceApiUnit(getContext());
        if(camera.isShare()){
            collectImage.setVisibility(View.GONE);
        }else{
            collectImage.setVisibility(View.VISIBLE);
            collectImage.setOnClickListener(v ->onSnapClick(v));
        }
        resetImage.setOnClickListener(v->onResetClick(v));
        // Reset is disabled only for a battery camera that is also low on power.
        resetImage.setEnabled(!camera.isBatteryCamera() || !camera.isBatteryLowPower());

    }

    private void captureViewAngle(){
        int viewAngle;
        // No config or an empty list means slot 1 is free.
        if (camera.getViewAnglesConfig() == null ||
                camera.getViewAnglesConfig().viewAngles.size() == 0) {
            viewAngle = 1;
        } else {
            // first slot without an uploaded image, -1 when every slot is used
            viewAngle = -1;
            for (int i = 0; i < camera.getViewAnglesConfig().viewAngles.size(); i++) {
                if (TextUtils.isEmpty(camera.getViewAnglesConfig().viewAngles.get(i).url)) {
                    viewAngle = camera.getViewAnglesConfig().viewAngles.get(i).viewAngle;
                    break;
                }
            }
        }
        // Example: four slots that all have urls leave viewAngle at -1 and show the "position
        // full" toast; a free slot numbered above 4 does the same.
        if (viewAngle != -1 && viewAngle <= 4) {
            takeViewAngleSnapshot();
        } else {
            ToastUtil.show(getRootView(), R.string.play_position_full);
        }
    }

    private void onSnapClick(View view){
        captureViewAngle();
    }

    private void onResetClick(View view){
        sendResetCommand();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetImage.setEnabled(!camera.isBatteryCamera() || !camera.isBatteryLowPower());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting stops the looper, and messages still queued on it are dropped.
        workerThread.quit();
    }



    private void sendResetCommand(){
        // Offline status 1 and any player state other than 3 each show a toast and stop; otherwise
        // code 5 (reset) goes to the worker.
        if (camera.onlineStatus == 1) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            toastHandler.sendMessage(message);
            return;
        } else if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            toastHandler.sendMessage(message);
            return;
        }
        ptzHandler.sendEmptyMessage(5);
    }

    //PTZ方向 Action分发
    private void dispatchCommand(int ptzType) {
        // The flag and timestamp are reset before the checks, and any queued repeat from the
        // previous direction is dropped, so only one direction is ever pending.
        canTapPtz = true;
        lastClickTime = System.currentTimeMillis();
        ptzHandler.removeCallbacksAndMessages(null);
        if (camera.onlineStatus == 1) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            toastHandler.sendMessage(message);
            return;
        }
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            toastHandler.sendMessage(message);
            return;
        }
        ptzHandler.sendEmptyMessage(ptzType);
    }

    //发送方向命令
    private void sendPtzControl(int ptzType) {


        // Commands go out only with online status 2 and player state 3; anything else is dropped
        // without a message.
        if (camera.onlineStatus == 2 && media.getPlayerState() == 3 && media != null) {
            boolean isStandardCamera = true;
            if (media instanceof PrivateMedia) {
                // PrivateMedia expects remapped direction codes
                if (ptzType == 5) {
                    ptzType = 5;
                } else if (ptzType == 8) {
                    ptzType = 3;
                } else if (ptzType == 10) {
                    ptzType = 1;
                } else if (ptzType == 9) {
                    ptzType = 4;
                } else if (ptzType == 11) {
                    ptzType = 2;
                } else {
                    if (ptzType == 1) {
                        ptzType = 3;
                    } else if (ptzType == 3) {
                        ptzType = 1;
                    } else if (ptzType == 2) {
                        ptzType = 4;
                    } else if (ptzType == 4) {
                        ptzType = 2;
                    } else {
                        ptzType = 0;
                    }
                    isStandardCamera = false;
                }
            }
            media.ptzControl(ptzType, isStandardCamera);
        }
    }

    private void takeViewAngleSnapshot(){
        // Emptying the directory makes sure the one file left after the snapshot is the new one.
        File viewAngleDirFile = new File(MainApplication.fileUtil.getSnapshotDir(camera.deviceId));
        if (!viewAngleDirFile.exists()) {
            viewAngleDirFile.mkdirs();
        }
        if (viewAngleDirFile.listFiles() != null) {
            for (File item : viewAngleDirFile.listFiles()) {
                item.delete();
            }
        }
        // The upload below reads the one file the snapshot leaves in this directory.
        boolean isOk = media.takeSnapShot(MainApplication.fileUtil.getSnapshotDir(camera.deviceId),1920,1080);
        // Upload starts only if the snapshot reports success and exactly one file exists;
        // otherwise nothing happens and no message is shown.
        if (isOk && viewAngleDirFile.listFiles().length == 1) {
            try {
                // Clears this device's cached helper data before uploading the new view angle.
                DeviceCacheHelper.clearCache(camera.deviceId);
                DialogManager.getInstance().show("SNAP_VIEW_UPLOAD_WAIT", getContext());
                //上传至云端
                deviceApi.uploadFile(camera.deviceId, viewAngleDirFile.listFiles()[0].getPath(),
                        "cam-viewangle", new ApiCallback<Object>() {
                            @Override
                            public void onFail(int errCode, String msg) {
                                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                                ToastUtil.show(getRootView(), R.string.http_time_out);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                                ToastUtil.show(getRootView(), R.string.play_position_save_success);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                DialogManager.getInstance().close("SNAP_VIEW_UPLOAD_WAIT", 0);
                ToastUtil.show(getRootView(), R.string.http_time_out);
            }
        }
    }

    @Override
    public void onLeft() {
        // Left is 9, right 11, down 10 and up 8.
        dispatchCommand(9);
    }

    @Override
    public void onRelease() {
        if (camera.onlineStatus == 1) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            toastHandler.sendMessage(message);
            return;
        } else if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            toastHandler.sendMessage(message);
            return;
        }
        if (camera.capability.isSupportPrivateLive()) {
            long nowTime = System.currentTimeMillis();
            // Example: a press at t and a release at t+200 ms clear canTapPtz, so the follow-up
            // code queued for t+500 and any stop are dropped, and the tap makes one step. A
            // release at t+800 comes after the follow-up was sent, so the queue is cleared and 0
            // stops the move. The nowTime > lastClickTime test sends a stop if the clock has gone
            // back.
            if (nowTime > lastClickTime && nowTime - lastClickTime < 500) {
                canTapPtz = false;
            } else {
                ptzHandler.removeCallbacksAndMessages(null);
                ptzHandler.sendEmptyMessage(0);
            }

        } else {
            ptzHandler.removeCallbacksAndMessages(null);
            ptzHandler.sendEmptyMessage(0);
        }



    }

    @Override
    public void onRight() {
        dispatchCommand(11);
    }

    @Override
    public boolean isDirectionEnabled() {
        // Disabled when offline, not playing, or on a battery camera with low power.
        return !(camera.onlineStatus == 1 || media.getPlayerState() != 3 || (camera.isBatteryCamera() && camera.isBatteryLowPower()));
    }

    @Override
    public void onDirectionBlocked() {
        if (camera.onlineStatus == 1) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            toastHandler.sendMessage(message);
            return;
        }
        if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            toastHandler.sendMessage(message);
            return;
        }
    }

    @Override
    public void onDown() {
        dispatchCommand(10);
    }

    @Override
    public void onUp() {
        dispatchCommand(8);
    }

    @Override
    public void onDirectionBlockedLong() {
        toastHandler.removeCallbacksAndMessages(0);
        Message message = new Message();
        // Low battery takes priority; any other long block reports not playing.
        if (camera.isBatteryCamera() && camera.isBatteryLowPower()) {
            message.obj = getResources().getString(R.string.play_low_battery_tips);
        } else {
            message.obj = getResources().getString(R.string.play_msg_not_play);
        }
        toastHandler.sendMessage(message);
    }

    @Override
    public void onStop() {
        // Same checks and stop logic as onRelease.
        if (camera.onlineStatus == 1) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_offline);
            toastHandler.sendMessage(message);
            return;
        } else if (media.getPlayerState() != 3) {
            Message message = new Message();
            message.obj = getResources().getString(R.string.play_msg_not_play);
            toastHandler.sendMessage(message);
            return;
        }

        if (camera.capability.isSupportPrivateLive()) {
            long nowTime = System.currentTimeMillis();
            if (nowTime > lastClickTime && nowTime - lastClickTime < 500) {
                canTapPtz = false;
            } else {
                ptzHandler.removeCallbacksAndMessages(null);
                ptzHandler.sendEmptyMessage(0);
            }

        } else {
            ptzHandler.removeCallbacksAndMessages(null);
            ptzHandler.sendEmptyMessage(0);
        }

    }

    private class PtzMessageHandler extends Handler {
        public PtzMessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For private-live cameras only the first stop after a press is sent: it
                    // clears canTapPtz, so a second 0 from the other release path is ignored.
                    if (camera.capability.isSupportPrivateLive()) {
                        if (canTapPtz){
                            canTapPtz = false;
                            sendPtzControl(msg.what);
                        }
                    } else {
                        sendPtzControl(msg.what);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                case 4:

                    // Follow-up codes go out only for private-live cameras whose press was not
                    // ended by a quick release.
                    if (canTapPtz && camera.capability.isSupportPrivateLive()) {
                        sendPtzControl(msg.what);
                    }
                    break;
                case 5:
                    // Reset drops any queued repeat first, so no move is sent after it.
                    removeCallbacksAndMessages(null);
                    sendPtzControl(msg.what);
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                    // after 500 ms either switch to the matching code 1-4 or repeat this one
                    sendPtzControl(msg.what);
                    if (camera.capability.isSupportPrivateLive()) {
                        sendEmptyMessageDelayed(msg.what - 7, 500);
                    } else {
                        // Clearing first keeps at most one repeat queued, so the move is resent
                        // every 500 ms until onRelease or onStop clears the queue.
                        removeCallbacksAndMessages(null);
                        sendEmptyMessageDelayed(msg.what, 500);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
