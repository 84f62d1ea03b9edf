/*
 * Fragment that shows a battery camera's live stream inside BatteryPlayActivity. When its view is
 * created, it looks up the camera for the deviceId argument in the application's device cache. It
 * then builds a CameraPlayView2 with the activity's live function controller and inserts its root
 * at the top of the layout. Pause, resume and hide stop or restart live playback, and main-thread
 * EventBus events toggle talk-back, schedule retries, pause on network loss or disconnect the
 * device. The fragment stays on the bus from onCreateView until onDestroyView, which also releases
 * the player.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.cameraplay.CameraPlayView2;

import app.connect.CloudStorageHelper;

import playback.PlaybackListener;

import event.DeviceEvent;
import event.HangUpEvent;
import event.NetStateEvent;
import event.WindowChangeEvent;

import log.Logger2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryPlayFragment extends Fragment {
    private String deviceId;
    /**
     * The play_root_group view from the inflated layout; the player root is added to it at index
     * 0.
     */
    LinearLayout container;
    public CameraPlayView2 playController;
    /**
     * Host activity, set in onAttach and again in onCreateView, and cleared in onDestroyView.
     */
    private BatteryPlayActivity activity;
    /**
     * Null when the cache has no entry for the device; initPlayController then builds no
     * controller.
     */
    private Camera camera;

    /**
     * Gets onPlayerCreated from initPlayController, so it must be set before onViewCreated runs.
     */
    private PlaybackListener replayCallback;

    /**
     * Needs activity from onAttach or onCreateView and the device in the cache. The controller
     * is built once and reused, but onPlayerCreated fires on every call.
     */
    private void initPlayController() {
        if (deviceId != null) {
            // Looked up again on each call; with no deviceId argument the field keeps whatever it
            // held before.
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);

        }
        if (camera == null) {
            return;
        }
        if (playController == null) {
            playController = new CameraPlayView2(activity, camera, activity.liveFunctionController);
        }
        if (replayCallback != null) {
            replayCallback.onPlayerCreated();
        }
    }

    private void setupPlayer() {
        // Without the device in the cache there is no controller and the page stays empty.
        if (playController == null) {
            return;
        }
        // Index 0 puts the player first among the container's children.
        container.addView(playController.getRootView(), 0);
        // Each callback goes through the static helpers, which read the fragment's fields at the
        // moment of the call.
        playController.setListener(new CameraPlayView2.PlayCallback() {
            @Override
            public void onPermissionDenied() {
                BatteryPlayFragment.requestAudioPermission(BatteryPlayFragment.this);
            }

            @Override
            public void onTimeUpdate() {
            }

            @Override
            public void onEnterFullscreen() {
                activityOf(BatteryPlayFragment.this).disableTitleMargin();
            }

            @Override
            public void onExitFullscreen() {
                activityOf(BatteryPlayFragment.this).enableTitleMargin();
            }
        });
    }
    /**
     * Static accessors that let the player callbacks reach the fragment's private state.
     */
    static BatteryPlayActivity activityOf(BatteryPlayFragment fragment) {
        return fragment.activity;
    }
    static void requestAudioPermission(BatteryPlayFragment fragment) {
        fragment.checkRecordPermission();
    }

    /**
     * The id is stored under "deviceId" and read back in onViewCreated.
     */
    public static BatteryPlayFragment newInstance(String param1) {
        BatteryPlayFragment fragment = new BatteryPlayFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", param1);
        fragment.setArguments(args);
        return fragment;
    }


    private void checkRecordPermission() {
        // Asks the host activity for the microphone permission and handles both outcomes below.
        activity.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // After a grant, the ready poll restarts only when the video view already has
                // media loaded.
                if (playController.getVideoView() != null) {
                    if (playController.getVideoView().getCustomMedia() != null) {
                        playController.startReadyPoll();
                    }
                }
            }

            @Override
            public void onDenied(boolean permanently) {
                Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                // On a permanent denial, the app settings screen is opened while activity can
                // still give the package name, and only then is the host finished.
                if (permanently) {
                    BatteryPlayFragment.this.openAppSettings();
                    activity.finish();
                }
            }
        });
    }

    /**
     * Requires a controller; it stops the video and shows the cover view again.
     */
    public void stopPlaying() {
        playController.getVideoView().stop();
        playController.getCoverView().show();


    }

    public void pausePlayback() {
        // Delegates to exitFullscreen on the controller, which must exist.
        playController.exitFullscreen();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a BatteryPlayActivity; any other context fails this cast.
        activity = (BatteryPlayActivity) context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBusy(HangUpEvent event) {
        // Applies only when the hang-up event names this camera as caller or callee; the event
        // status is then passed to setSpeakEnabled.
        if (event != null && camera != null && (camera.deviceId.equals(event.getFromId()) || camera.deviceId.equals(event.getToId()))) {
            Logger2.d("onCallBusy", "---HangUpEvent---" + event.getStatus());
            playController.setSpeakEnabled(event.getStatus());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_play, null);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
        this.container = view.findViewById(R.id.play_root_group);
        // onDestroyView drops activity, and a view made again while attached gets no onAttach.
        activity = (BatteryPlayActivity) requireActivity();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        // From here until the view is made again activityOf returns null. The player is released
        // and the reference dropped along with the view.
        activity = null;
        if (playController != null) {
            playController.release();
        }
        playController = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        // TextUtils.equals handles null on either side, so a missing id simply fails the match.
        if (TextUtils.equals(event.getDeviceId(), deviceId)) {
            if (playController != null)
                playController.scheduleRetry();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops live video and may also drop the device connection; showing the fragment
        // again restarts playback.
        if (hidden) {
            if (playController != null)
                playController.stopLivePlayback();
            if (CloudStorageHelper.INSTANCE.shouldDisconnect(camera)) {
                MainApplication.getInstance().getServiceHelper().disconnect(deviceId, true);
            }
        } else {
            if (playController != null)
                playController.restartPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetStateEvent event) {
        // Only the DISCONNECTED state pauses the video; other states are ignored.
        if (event != null && event.state == NetworkInfo.State.DISCONNECTED) {
            if (playController != null)
                playController.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume mirror onHiddenChanged without the disconnect step.
        if (playController != null)
            playController.stopLivePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();


        if (playController != null)
            playController.restartPlayback();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // Must be read before initPlayController, which looks the camera up by this id.
            deviceId = getArguments().getString("deviceId");
        }

        initPlayController();
        // setupPlayer returns early when initPlayController built no controller.
        setupPlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWindowChange(WindowChangeEvent event) {
        // Same disconnect rule as on hide, applied on every window change.
        if (CloudStorageHelper.INSTANCE.shouldDisconnect(camera)) {
            MainApplication.getInstance().getServiceHelper().disconnect(deviceId, true);
        }
    }

    protected void openAppSettings() {
        // Any failure to launch the settings screen is only printed.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a live controller with a video view; nothing here checks for null.
     */
    public CustomMedia getCustomMedia2() {
        return playController.getVideoView().getCustomMedia();
    }

    /**
     * Must be set before onViewCreated for the onPlayerCreated call to reach it.
     */
    public void setReplayCallback(PlaybackListener replayCallback) {
        this.replayCallback = replayCallback;
    }
}
