/*
 * Binds Camera objects to rows of a RecyclerView device list and turns taps on a row into
 * navigation or server calls. bindViewHolder picks, for each camera, the thumbnail source, the
 * cloud-storage line, the status badge, the overlay frame and the action icons, then attaches
 * listeners that capture that camera. The click handlers open the detail, replay or settings
 * screens unless the camera's onlineStatus is 4, in which case they show the updating toast
 * instead. Server calls (leave hibernation, delete a share, toggle a pin) show a loading dialog
 * keyed "LOADING" and close it on success or failure. They report results through EventBus events,
 * the device cache or PinToggleCallback.
 */
package app.device.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;
import app.util.TimeUtils;
import util.ToastUtil;

import java.io.File;

import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SimsConfigActivity;
import net.jalvinex.wansviewplus.main.device.widget.AbsWidgetLifeCycle;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.CloudStorBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.ui.CameraSettingActivity;

import org.greenrobot.eventbus.EventBus;

import event.CameraHibernateEvent;
import event.CloudPlanType;
import event.CloudServiceEvent;
import event.DeviceRemovedEvent;

/**
 * AbsWidgetLifeCycle drives createViewHolder and bindViewHolder. Every holder passed back is cast
 * to DeviceViewHolder, which holds because createViewHolder only ever builds that type.
 */
public class DeviceListAdapter extends AbsWidgetLifeCycle<Camera> {
    /**
     * This is the DialogManager key for the loading dialog. onPinToggled and PinToggleCallback
     * pass the literal "LOADING" instead, so the two must stay equal for the pin dialog's show and
     * close to pair up.
     */
    public static String LOADING_TAG = "LOADING";
    private android.view.LayoutInflater inflater;
    private Activity activity;
    /**
     * The constructor makes one UserApiUnit, and every pin toggle reuses it. removeShare builds a
     * fresh instance on each call.
     */
    private UserApiUnit userApi;

    public DeviceListAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        userApi = new UserApiUnit(activity);
    }

    /**
     * Looks up the children of item_device_list once per inflated row, so a bind only sets values.
     * Rows are recycled, so bindViewHolder has to reset every view state it touches.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private android.view.View itemView;
        private android.widget.ImageView thumbnail;
        private android.widget.TextView title;
        private android.widget.TextView cloudText;
        private android.widget.TextView statusText;
        private android.widget.ImageView replayIcon;
        private android.widget.ImageView settingIcon;
        private android.widget.ImageView deleteIcon;
        private android.view.View dotView;
        private android.widget.FrameLayout playFrame;
        private android.widget.FrameLayout coverFrame;
        private android.widget.FrameLayout shareCoverFrame;
        private android.widget.FrameLayout hibernateCoverFrame;
        private android.widget.Button hibernateButton;
        private android.widget.TextView hibernateHint;
        private android.widget.LinearLayout lastOnlineLayout;
        private android.widget.TextView lastOnlineText;
        private CheckableImageView sortImage;
        private android.widget.LinearLayout stateLayout;
        private android.widget.ImageView wifiSignalIcon;
        private android.widget.ImageView foodShortageIcon;
        private android.widget.TextView coverShareTip;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            this.title = (TextView) itemView.findViewById(R.id.tv_tittle);
            this.cloudText = (TextView) itemView.findViewById(R.id.tv_cloud);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_device_status);
            this.replayIcon = (ImageView) itemView.findViewById(R.id.iv_replay);
            this.settingIcon = (ImageView) itemView.findViewById(R.id.iv_setting);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.dotView = itemView.findViewById(R.id.view_dot);
            this.playFrame = (FrameLayout) itemView.findViewById(R.id.fl_play);
            this.coverFrame = (FrameLayout) itemView.findViewById(R.id.fl_cover);
            this.shareCoverFrame = (FrameLayout) itemView.findViewById(R.id.fl_cover_share);
            this.hibernateCoverFrame = (FrameLayout) itemView.findViewById(R.id.fl_cover_hibernate);
            this.hibernateButton = (Button) itemView.findViewById(R.id.btn_hibernate);
            this.hibernateHint = (TextView) itemView.findViewById(R.id.tv_hibernate_hint);
            this.lastOnlineLayout = (LinearLayout) itemView.findViewById(R.id.fl_last_online);
            this.lastOnlineText = (TextView) itemView.findViewById(R.id.tv_last_online);
            this.sortImage = itemView.findViewById(R.id.image_sort);
            this.stateLayout = itemView.findViewById(R.id.layout_camera_state);
            this.wifiSignalIcon = itemView.findViewById(R.id.iv_wifi_signal);
            this.foodShortageIcon = itemView.findViewById(R.id.iv_food_shortage);
            this.coverShareTip = itemView.findViewById(R.id.tv_cover_share_tip);
        }
    }

    /**
     * Calls setHibernate with 0 for the device. Only on success is the cached camera's
     * hibernateConfig.enable set to 0 and a CameraHibernateEvent posted. On failure the dialog
     * just closes and the cache stays as it was.
     */
    private void exitHibernate(final String deviceId) {
        DialogManager.getInstance().show(LOADING_TAG, activity);
        new DeviceApiUnit(activity).setHibernate(deviceId, 0, new ApiCallback<Object>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                DialogManager.getInstance().close(LOADING_TAG, 0);
            }

            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().close(LOADING_TAG, 0);
                // The camera is looked up again in the device cache by id, not taken from the
                // bound object. The id must still be cached when the reply arrives, because the
                // result of get is dereferenced directly.
                MainApplication.getInstance().getDeviceCache().get(deviceId).hibernateConfig.enable = 0;
                EventBus.getDefault().post(new CameraHibernateEvent(deviceId, 1));
            }
        });
    }

    /**
     * Reached only from the delete icon, which bindViewHolder shows just for shared cameras that
     * are not valid.
     */
    private void onInvalidShareClick(Camera info, View view) {
        showDeleteShareDialog(info.deviceId);
    }

    /**
     * Tapping the row of a shared camera that is not valid does nothing, because its only action
     * is the delete icon. Otherwise status 4 gives the updating toast and any other status opens
     * DeviceDetailNewActivity with 0.
     */
    private void onCameraClick(final Camera info, final RecyclerView.ViewHolder holder, View view) {
        if (info.isShare()) {
            if (info.isVaild()) {
                if (info.onlineStatus == 4) {
                    // The cast holds because createViewHolder only produces DeviceViewHolder. The
                    // row's itemView anchors the toast.
                    ToastUtil.show(((DeviceListAdapter.DeviceViewHolder) holder).itemView, R.string.device_updating_tips);
                } else {
                    DeviceDetailNewActivity.companion.start(activity, info.deviceId, 0);
                }
            }
        } else {
            if (info.onlineStatus == 4) {
                ToastUtil.show(((DeviceListAdapter.DeviceViewHolder) holder).itemView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.companion.start(activity, info.deviceId, 0);
            }
        }
    }

    /**
     * Acts only when refreshStatus is 1 or 2. At 0, where bind shows the connecting text and the
     * light replay icon, a tap is ignored. Example: refreshStatus 2 with onlineStatus 2 calls
     * startReplay with 1 and false.
     */
    private void onRefreshClick(Camera info, RecyclerView.ViewHolder holder, View view) {
        if (info.refreshStatus == 2 || info.refreshStatus == 1) {
            if (info.onlineStatus == 4) {
                ToastUtil.show(((DeviceListAdapter.DeviceViewHolder) holder).itemView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.companion.startReplay(activity, info.deviceId, 1, false);
            }
        }
    }

    /**
     * Unlike the row tap, this opens settings for any camera, shared or not, whose onlineStatus is
     * not 4. Bind hides the icon for invalid shares.
     */
    private void onSettingClick(Camera info, RecyclerView.ViewHolder holder, View view) {
        if (info.onlineStatus == 4) {
            ToastUtil.show(((DeviceListAdapter.DeviceViewHolder) holder).itemView, R.string.device_updating_tips);
        } else {
            CameraSettingActivity.Companion.start(activity, info.deviceId);
        }
    }

    private void onHibernateButtonClick(Camera info, View view) {
        exitHibernate(info.deviceId);
    }

    /**
     * Called from the sort image's checked-change listener. checked true sends 1 and false sends
     * 0. PinToggleCallback closes the loading dialog opened here in both outcomes.
     */
    private void onPinToggled(final Camera camera, final AppCompatImageView view, final boolean checked) {
        DialogManager.getInstance().show("LOADING", activity);
        userApi.setPinned(checked ? 1 : 0, camera.deviceId, new PinToggleCallback(this, camera, view, checked));
    }

    /**
     * On success, posts DeviceRemovedEvent with the id; the adapter does not drop the row itself
     * here. On failure, only the dialog closes.
     */
    private void removeShare(final String deviceId) {
        DialogManager.getInstance().show(LOADING_TAG, activity);
        new UserApiUnit(activity).deleteShare(deviceId, new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DialogManager.getInstance().close(LOADING_TAG, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                DialogManager.getInstance().close(LOADING_TAG, 0);
            }
        });
    }

    /**
     * The share is removed only from onConfirm. Leaving the dialog any other way sends no request.
     */
    private void showDeleteShareDialog(final String deviceId) {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.set_delete_invitation));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                removeShare(deviceId);
            }
        });
        dialog.show();
    }

    @androidx.annotation.NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false so that RecyclerView adds the row itself. Passing the parent still
        // lets the layout's params resolve against it.
        return new DeviceViewHolder(inflater.inflate(R.layout.item_device_list, viewGroup, false));
    }

    @Override
    protected void bindViewHolder(@androidx.annotation.NonNull final Camera camera, int position, @androidx.annotation.NonNull RecyclerView.ViewHolder holder) {
        // Every section below sets visibility, text and listeners for all the views it governs,
        // because a recycled holder still carries the previous camera's state.
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        viewHolder.title.setText(DeviceInfoDictionary.getNameByDevice(camera));
        // Thumbnail priority is a saved realtime_picture.jpg in the device directory, then
        // snapshotUrl, then the default icon. The file name is appended straight to the directory
        // string, with no separator added.
        File cameraPicFile = new File(MainApplication.fileUtil.getDeviceDir(camera.deviceId) + "realtime_picture.jpg");
        if (cameraPicFile.exists()) {
            ImageLoader.getInstance().loadFile(activity, cameraPicFile, viewHolder.thumbnail);
        } else {
            if (TextUtils.isEmpty(camera.snapshotUrl)) {
                ImageLoader.getInstance().loadResource(activity, R.mipmap.ic_device_default, viewHolder.thumbnail);
            } else {
                ImageLoader.getInstance().loadUrl(activity, camera.snapshotUrl, viewHolder.thumbnail);
            }
        }

        // For refreshStatus 0 the cloud line shows connecting. Otherwise shared cameras get a
        // fixed label, 4G cameras link to SIM config, cameras in cloud service show active or
        // inactive, and the rest link to the protection plan. Every branch sets or clears the
        // click listener, so a recycled row never keeps another camera's action.
        if (camera.refreshStatus == 0) {
            viewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
            viewHolder.cloudText.setText(R.string.home_connecting);
            viewHolder.cloudText.setOnClickListener(null);
        } else {
            if (camera.isShare()) {
                viewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                viewHolder.cloudText.setText(R.string.home_shared_camera);
                viewHolder.cloudText.setOnClickListener(null);
            } else {
                if (camera.is4GCamera()) {
                    viewHolder.cloudText.setText(AgreementTextUtil.highlight(activity.getResources().getString(R.string.home_check_status_4g), activity.getResources().getString(R.string.home_check_status_4g_active), activity.getResources().getColor(R.color.colorPrimary)));
                    viewHolder.cloudText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimsConfigActivity.Companion.start(activity, camera.deviceId);
                        }
                    });
                } else {
                    if (camera.isCloudInService()) {
                        CloudStorBean cloudStor = camera.cloudStorConfig;
                        // Active needs a non-null config whose enable is neither empty nor "0".
                        // Example: enable "1" shows active, while a null config, "" or "0" shows
                        // inactive.
                        if (cloudStor != null && !TextUtils.isEmpty(cloudStor.enable) && !TextUtils.equals(camera.cloudStorConfig.enable, "0")) {
                            viewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                            viewHolder.cloudText.setText(R.string.home_storage_active);
                            viewHolder.cloudText.setOnClickListener(null);
                        } else {
                            viewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                            viewHolder.cloudText.setText(R.string.home_storage_inactive);
                            viewHolder.cloudText.setOnClickListener(null);
                        }
                    } else {
                        viewHolder.cloudText.setTextColor(activity.getResources().getColor(R.color.gray_second));
                        viewHolder.cloudText.setText(AgreementTextUtil.highlight(activity.getResources().getString(R.string.home_subscribe_cloud_for_more), activity.getResources().getString(R.string.set_rich_protection_plan), activity.getResources().getColor(R.color.colorPrimary)));
                        viewHolder.cloudText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts CloudServiceEvent with 2 and PROTECTION_PLAN rather than
                                // opening a screen directly.
                                EventBus.getDefault().post(new CloudServiceEvent(2, CloudPlanType.PROTECTION_PLAN));
                            }
                        });
                    }
                }
            }
        }

        // A share deleted by its owner is checked first, then an invalid share. Either one shows
        // the share cover with its own tip and badge, and hides the play, cover, hibernate and
        // last-online views. Only when neither applies does refreshStatus or onlineStatus decide.
        if (camera.isShare() && camera.isDeleteShare()) {
            viewHolder.coverFrame.setVisibility(View.GONE);
            viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
            viewHolder.lastOnlineLayout.setVisibility(View.GONE);
            viewHolder.playFrame.setVisibility(View.GONE);
            viewHolder.shareCoverFrame.setVisibility(View.VISIBLE);
            viewHolder.coverShareTip.setText(R.string.home_deleted_by_owner);
            viewHolder.statusText.setText(activity.getResources().getString(R.string.common_deleted));
            viewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_second_fill_t80);
        } else if (camera.isShare() && camera.isInvalidShare()) {
            viewHolder.coverFrame.setVisibility(View.GONE);
            viewHolder.playFrame.setVisibility(View.GONE);
            viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
            viewHolder.shareCoverFrame.setVisibility(View.VISIBLE);
            viewHolder.lastOnlineLayout.setVisibility(View.GONE);
            viewHolder.coverShareTip.setText(R.string.home_share_invalid_tips);
            viewHolder.statusText.setText(activity.getString(R.string.home_invalid));
            viewHolder.statusText.setBackgroundResource(R.drawable.shape_red_fill);
        } else {
            viewHolder.shareCoverFrame.setVisibility(View.GONE);
            // refreshStatus 0 takes precedence over onlineStatus and shows the connecting badge
            // with every overlay hidden.
            if (camera.refreshStatus == 0) {
                viewHolder.playFrame.setVisibility(View.GONE);
                viewHolder.coverFrame.setVisibility(View.GONE);
                viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
                viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                viewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
                viewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
            } else {
                // Statuses 1, 2, 4 and 8 are handled here. The share cover is already hidden above
                // for all of them.
                switch (camera.onlineStatus) {
                    case 1://离线
                        viewHolder.playFrame.setVisibility(View.GONE);
                        viewHolder.coverFrame.setVisibility(View.GONE);
                        viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
                        viewHolder.statusText.setText(activity.getResources().getString(R.string.home_offline));
                        viewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
                        // The last-online row appears only for an offline camera whose
                        // lastPingTime is non-empty, parses as a long and formats in the camera's
                        // time zone.
                        if (TextUtils.isEmpty(camera.lastPingTime)) {
                            viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.lastOnlineLayout.setVisibility(View.VISIBLE);
                            // Any exception, such as NumberFormatException for a non-numeric
                            // lastPingTime or one thrown while formatting, hides the row instead
                            // of ending the bind.
                            try {
                                ((DeviceViewHolder) holder).lastOnlineText.setText(TimeUtils.formatTime(Long.parseLong(camera.lastPingTime), camera.getTimeConfig().getTzName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2://在线
                        viewHolder.playFrame.setVisibility(View.VISIBLE);
                        // For an online camera the badge follows refreshStatus: 1 shows connecting
                        // on yellow and 2 shows online on blue.
                        if (camera.refreshStatus == 1) {
                            viewHolder.coverFrame.setVisibility(View.GONE);
                            viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
                            viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                            viewHolder.statusText.setText(activity.getResources().getString(R.string.home_connecting));
                            viewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                        } else if (camera.refreshStatus == 2) {
                            viewHolder.coverFrame.setVisibility(View.GONE);
                            viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
                            viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                            viewHolder.statusText.setText(activity.getResources().getString(R.string.home_online));
                            viewHolder.statusText.setBackgroundResource(R.drawable.shape_blue_fill_t80);
                        }
                        break;
                    case 4://升级中
                        viewHolder.playFrame.setVisibility(View.GONE);
                        viewHolder.coverFrame.setVisibility(View.VISIBLE);
                        viewHolder.hibernateCoverFrame.setVisibility(View.GONE);
                        viewHolder.lastOnlineLayout.setVisibility(View.GONE);
                        viewHolder.statusText.setText(activity.getResources().getString(R.string.set_upgrading));
                        viewHolder.statusText.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                        break;
                    case 8://休眠
                        viewHolder.playFrame.setVisibility(View.GONE);
                        viewHolder.coverFrame.setVisibility(View.GONE);
                        viewHolder.hibernateCoverFrame.setVisibility(View.VISIBLE);
                        viewHolder.lastOnlineLayout.setVisibility(View.GONE);

                        // In the hibernating state the owner gets the wake button, which is wired
                        // to exitHibernate below. A shared camera gets only the hint text.
                        if (camera.isShare()) {
                            viewHolder.hibernateButton.setVisibility(View.GONE);
                            viewHolder.hibernateHint.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.hibernateButton.setVisibility(View.VISIBLE);
                            viewHolder.hibernateHint.setVisibility(View.GONE);
                        }

                        viewHolder.statusText.setText(activity.getResources().getString(R.string.set_off));
                        viewHolder.statusText.setBackgroundResource(R.drawable.shape_gray_second_fill);
                        break;
                }
            }
        }

        // A valid share shows settings, and shows replay only if a cloud or local record exists.
        // An invalid share shows only delete. Own cameras always show replay and settings, with
        // the dot following showNewVersionHint, while shared cameras never show the dot.
        if (camera.isShare()) {
            viewHolder.dotView.setVisibility(View.GONE);
            if (camera.isVaild()) {
                boolean hasRecord = SharedMethod.instance.hasCloudStorageRecord(activity, camera) || SharedMethod.instance.hasLocalStorageRecord(camera);
                viewHolder.replayIcon.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
                viewHolder.settingIcon.setVisibility(View.VISIBLE);
                viewHolder.deleteIcon.setVisibility(View.GONE);
            } else {
                viewHolder.replayIcon.setVisibility(View.GONE);
                viewHolder.settingIcon.setVisibility(View.GONE);
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                // This listener is set only here. On every other row the delete icon is hidden, so
                // a listener left over from an earlier bind cannot be tapped.
                viewHolder.deleteIcon.setOnClickListener((view) -> onInvalidShareClick(camera, view));
            }
        } else {
            viewHolder.replayIcon.setVisibility(View.VISIBLE);
            viewHolder.settingIcon.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.GONE);
            if (camera.showNewVersionHint()) {
                viewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotView.setVisibility(View.GONE);
            }
        }

        // The replay image follows refreshStatus, in line with onRefreshClick ignoring taps at 0.
        if (camera.refreshStatus == 0) {
            viewHolder.replayIcon.setImageResource(R.mipmap.ic_replay_light);
        } else {
            viewHolder.replayIcon.setImageResource(R.mipmap.ic_replay_mid);
        }

        boolean hasWifiSignalIcon;
        // A return of 0 means no signal icon, since 0 is never a valid Android resource id.
        int wifiSignalId = SharedMethod.instance.getOnlineSignalIcon(camera);
        if (wifiSignalId == 0) {
            hasWifiSignalIcon = false;
            viewHolder.wifiSignalIcon.setVisibility(View.GONE);
        } else {
            hasWifiSignalIcon = true;
            viewHolder.wifiSignalIcon.setVisibility(View.VISIBLE);
            viewHolder.wifiSignalIcon.setImageResource(wifiSignalId);
        }

        if (camera.isFoodShortage()) {
            viewHolder.foodShortageIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.foodShortageIcon.setVisibility(View.GONE);
        }

        // The state container is hidden exactly when both of its icons are hidden.
        if (!camera.isFoodShortage() && !hasWifiSignalIcon) {
            viewHolder.stateLayout.setVisibility(View.GONE);
        } else {
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
        }

        // Restores the pin state from the cache's pinner set without firing the checked-change
        // listener, so binding never calls onPinToggled or sends a pin request. The listener is
        // replaced only afterwards, below.
        viewHolder.sortImage.setCheckedWithoutCallback(MainApplication.getInstance().getDeviceCache().getPinners().contains(camera.deviceId));

        // All listeners are reattached on every bind so that they capture the camera now bound to
        // this holder, not one from an earlier bind.
        viewHolder.itemView.setOnClickListener((view) -> onCameraClick(camera, holder, view));
        viewHolder.replayIcon.setOnClickListener((view) -> onRefreshClick(camera, holder, view));
        viewHolder.settingIcon.setOnClickListener((view) -> onSettingClick(camera, holder, view));
        viewHolder.hibernateButton.setOnClickListener((view) -> onHibernateButtonClick(camera, view));
        viewHolder.sortImage.setOnCheckedChangeListener((view, checked) -> onPinToggled(camera, view, checked));
    }
}
