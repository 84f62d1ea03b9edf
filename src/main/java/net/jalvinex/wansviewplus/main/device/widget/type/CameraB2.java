/*
 * Renders one camera of a device list as a card in a RecyclerView and handles the taps on that
 * card. createViewHolder inflates the item layout into a B2Holder, whose views ButterKnife fills.
 * bindViewHolder fills the holder from a Camera in a fixed order: thumbnail, cloud line, status
 * badge and covers, action icons, Wi-Fi and battery icons, pin state and listeners. The listeners
 * call private handlers that open device screens or start server calls, or show a toast when
 * onlineStatus is 4. The server calls show a loading dialog under a tag, close it in their
 * callbacks and report results over EventBus or a shared channel.
 */
package net.jalvinex.wansviewplus.main.device.widget.type;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;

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
import net.jalvinex.wansviewplus.main.device.widget.AbsWidgetLifeCycle;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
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

public class CameraB2 extends AbsWidgetLifeCycle<Camera> {

    /**
     * Dialog key used by deleteShare and addCamera; togglePinned and PinCallback pass the literal
     * "LOADING" for the same dialog, so the two must stay equal for close to find what show
     * opened.
     */
    public static String loadingTag = "LOADING";

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * API object kept for pin updates in togglePinned; deleteShare builds its own instance
     * instead.
     */
    private final UserApiUnit userApi;


    public CameraB2(Activity activity) {
        this.activity = activity;
        // Built from the activity, so item views are inflated with the activity as their context.
        inflater = LayoutInflater.from(activity);
        userApi = new UserApiUnit(activity);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent is passed
        // only so the root's layout params are resolved.
        return new B2Holder(inflater.inflate(R.layout.item_battery_2_list, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull final Camera data, int position, @NonNull RecyclerView.ViewHolder rawHolder) {
        // The cast relies on createViewHolder returning a B2Holder.
        final B2Holder holder = (B2Holder) rawHolder;
        holder.title.setText(DeviceInfoDictionary.getNameByDevice(data));

        // Thumbnail source order is the cached realtime_picture.jpg in the device's directory,
        // then snapshotUrl, then a bundled default; e.g. no file and a null or empty snapshotUrl
        // gives ic_device_default.
        File file = new File(MainApplication.companion.getDeviceDir(data.deviceId) + "/realtime_picture.jpg");
        if (file.exists()) {
            ImageLoader.getInstance().loadFile(activity, file, holder.iv_thumbnail);
        } else {
            if (TextUtils.isEmpty(data.snapshotUrl)) {
                ImageLoader.getInstance().loadResource(activity, R.mipmap.ic_device_default, holder.iv_thumbnail);
            } else {
                ImageLoader.getInstance().loadUrl(activity, data.snapshotUrl, holder.iv_thumbnail);
            }
        }

        // tv_cloud takes the first case that matches: refreshStatus 0 gives the connecting text, a
        // shared camera gives the shared text, a camera in cloud service gives active or inactive
        // storage, and any other camera gives the subscribe prompt. The prompt is the only
        // clickable case, so every other branch clears the listener a recycled holder may still
        // carry.
        if (data.refreshStatus == 0) {
            holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
            holder.tv_cloud.setText(R.string.home_connecting);
            holder.tv_cloud.setOnClickListener(null);
        } else if (data.isShare()) {
            holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
            holder.tv_cloud.setText(R.string.home_shared_camera);
            holder.tv_cloud.setOnClickListener(null);
        } else if (data.isCloudInService()) {
            // Cameras with new storage support read the flag from cloudStorConfig, others from
            // actionDetectConfig. In both, a null config, an empty enable or "0" counts as
            // inactive, and any other value, e.g. "1", counts as active.
            if (data.capability.isSupportNewStorage()) {
                if (data.cloudStorConfig != null && !TextUtils.isEmpty(data.cloudStorConfig.enable) && !TextUtils.equals(data.cloudStorConfig.enable, "0")) {
                    holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    holder.tv_cloud.setText(R.string.home_storage_active);
                    holder.tv_cloud.setOnClickListener(null);
                } else {
                    holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    holder.tv_cloud.setText(R.string.home_storage_inactive);
                    holder.tv_cloud.setOnClickListener(null);
                }
            } else {
                if (data.actionDetectConfig != null && !TextUtils.isEmpty(data.actionDetectConfig.enable) && !TextUtils.equals(data.actionDetectConfig.enable, "0")) {
                    holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    holder.tv_cloud.setText(R.string.home_storage_active);
                    holder.tv_cloud.setOnClickListener(null);
                } else {
                    holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
                    holder.tv_cloud.setText(R.string.home_storage_inactive);
                    holder.tv_cloud.setOnClickListener(null);
                }
            }
        } else {
            holder.tv_cloud.setTextColor(activity.getResources().getColor(R.color.gray_second));
            // The full prompt text, the phrase inside it to highlight and the highlight color
            // colorPrimary are passed to buildHighlightText.
            holder.tv_cloud.setText(AgreementTextUtil.buildHighlightText(activity.getResources().getString(R.string.home_subscribe_cloud_for_more), activity.getResources().getString(R.string.set_rich_protection_plan), activity.getResources().getColor(R.color.colorPrimary)));
            holder.tv_cloud.setOnClickListener(v -> {
                openCloudSubscribe(v);
            });
        }

        // A share deleted by its owner or an invalid share shows only the share cover with its tip
        // and badge, and play, last-online and the other covers are hidden. Any other camera first
        // hides the share and hibernate covers and then lets the status cases below show what they
        // need.
        if (data.isShare() && data.isDeleteShare()) {
            holder.fl_cover.setVisibility(GONE);
            holder.fl_cover_hibernate.setVisibility(GONE);
            holder.fl_cover_share.setVisibility(VISIBLE);
            holder.fl_play.setVisibility(GONE);
            holder.fl_last_online.setVisibility(GONE);
            holder.status.setText(activity.getResources().getString(R.string.common_deleted));
            holder.tv_cover_share_tip.setText(R.string.home_deleted_by_owner);
            holder.status.setBackgroundResource(R.drawable.shape_gray_second_fill_t80);
        } else if (data.isShare() && data.isInvalidShare()) {
            holder.fl_cover.setVisibility(GONE);
            holder.fl_cover_hibernate.setVisibility(GONE);
            holder.fl_cover_share.setVisibility(VISIBLE);
            holder.fl_play.setVisibility(GONE);
            holder.fl_last_online.setVisibility(GONE);
            holder.tv_cover_share_tip.setText(R.string.home_share_invalid_tips);
            holder.status.setText(activity.getString(R.string.home_invalid));
            holder.status.setBackgroundResource(R.drawable.shape_red_fill);
        } else {
            holder.fl_cover_share.setVisibility(GONE);
            holder.fl_cover_hibernate.setVisibility(GONE);
            // refreshStatus 0 takes precedence over onlineStatus: play, cover and last-online are
            // hidden and the badge shows the connecting text.
            if (data.refreshStatus == 0) {
                holder.fl_play.setVisibility(GONE);
                holder.fl_cover.setVisibility(GONE);
                holder.fl_last_online.setVisibility(GONE);
                holder.status.setText(activity.getResources().getString(R.string.home_connecting));
                holder.status.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
            } else {
                // Values other than 1, 2, 4 and 8 reach default, which changes none of these
                // views, so they keep whatever an earlier bind of this holder set.
                switch (data.onlineStatus) {
                    case 1:
                        holder.fl_play.setVisibility(GONE);
                        holder.fl_cover.setVisibility(GONE);
                        holder.status.setText(activity.getResources().getString(R.string.home_offline));
                        holder.status.setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
                        // The last-online row appears only when lastPingTime is non-empty and
                        // parses as a long. The parsed value and the time zone name from the
                        // camera's time config go to TimeUtils.formatTime. Any exception, e.g.
                        // NumberFormatException for "abc", is caught and hides the row.
                        if (TextUtils.isEmpty(data.lastPingTime)) {
                            holder.fl_last_online.setVisibility(GONE);
                        } else {
                            holder.fl_last_online.setVisibility(VISIBLE);
                            try {
                                holder.tv_last_online.setText(TimeUtils.formatTime(Long.parseLong(data.lastPingTime), data.getTimeConfig().getTzName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.fl_last_online.setVisibility(GONE);
                            }
                        }
                        break;
                    case 2:
                        holder.fl_play.setVisibility(VISIBLE);
                        holder.fl_last_online.setVisibility(GONE);
                        // Only refreshStatus 1 and 2 set the badge here; 0 was handled above, and
                        // any other value leaves fl_cover and the badge unchanged.
                        if (data.refreshStatus == 1) {
                            holder.fl_cover.setVisibility(GONE);
                            holder.status.setText(activity.getResources().getString(R.string.home_connecting));
                            holder.status.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                        } else if (data.refreshStatus == 2) {
                            holder.fl_cover.setVisibility(GONE);
                            holder.status.setText(activity.getResources().getString(R.string.home_online));
                            holder.status.setBackgroundResource(R.drawable.shape_blue_fill_t80);
                        }
                        break;
                    case 4:
                        holder.fl_last_online.setVisibility(GONE);
                        holder.fl_play.setVisibility(GONE);
                        // Case 4 is the only case that shows fl_cover. For the same onlineStatus,
                        // onItemClick, onReplayClick and onSettingClick show device_updating_tips
                        // instead of navigating.
                        holder.fl_cover.setVisibility(VISIBLE);
                        holder.status.setText(activity.getResources().getString(R.string.set_upgrading));
                        holder.status.setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
                        break;
                    case 8:
                        holder.fl_play.setVisibility(GONE);
                        holder.fl_cover.setVisibility(GONE);
                        // Case 8 shows the hibernate cover. An owned camera gets btn_hibernate,
                        // whose click runs onConnectClick, and a shared camera gets the hint text
                        // instead.
                        holder.fl_cover_hibernate.setVisibility(VISIBLE);
                        holder.fl_last_online.setVisibility(GONE);
                        if (data.isShare()) {
                            holder.btn_hibernate.setVisibility(GONE);
                            holder.tv_hibernate_hint.setVisibility(VISIBLE);
                        } else {
                            holder.btn_hibernate.setVisibility(VISIBLE);
                            holder.tv_hibernate_hint.setVisibility(GONE);
                        }
                        holder.status.setText(activity.getResources().getString(R.string.set_off));
                        holder.status.setBackgroundResource(R.drawable.shape_gray_second_fill);
                        break;
                    default:
                        break;
                }
            }
        }

        // For a shared camera the update dot is hidden. A valid share shows settings, and shows
        // replay only if local or cloud replay exists. A share that is not valid shows only the
        // delete icon, which opens the delete confirmation. An owned camera shows both replay and
        // settings, and the dot follows showNewVersionHint().
        if (data.isShare()) {
            holder.view_dot.setVisibility(GONE);
            if (data.isVaild()) {
                boolean showReplay = SharedMethod.INSTANCE.hasLocalReplay(activity, data) || SharedMethod.INSTANCE.hasCloudReplay(data);
                holder.imageReplay.setVisibility(showReplay ? VISIBLE : GONE);
                holder.imageSetting.setVisibility(VISIBLE);
                holder.imageDelete.setVisibility(GONE);
            } else {
                holder.imageReplay.setVisibility(GONE);
                holder.imageSetting.setVisibility(GONE);
                holder.imageDelete.setVisibility(VISIBLE);
                //删除分享提示
                holder.imageDelete.setOnClickListener(v -> {
                    onDeleteShareClick(data, v);
                });
            }
        } else {
            holder.imageReplay.setVisibility(VISIBLE);
            holder.imageSetting.setVisibility(VISIBLE);
            holder.imageDelete.setVisibility(GONE);
            if (data.showNewVersionHint()) {
                holder.view_dot.setVisibility(VISIBLE);
            } else {
                holder.view_dot.setVisibility(GONE);
            }
        }

        // A null batteryCapacity counts as 0, which selects ic_battery_1 or the non-full charging
        // animation.
        int batteryCapacity = data.batteryCapacity == null ? 0 : data.batteryCapacity;
        // A resource id of 0 means there is no signal icon, so the view is hidden rather than
        // given id 0.
        int signalResId = SharedMethod.INSTANCE.getWifiSignalIcon(data);
        if (signalResId == 0) {
            holder.wifiSignal.setVisibility(GONE);
        } else {
            holder.wifiSignal.setImageResource(signalResId);
            holder.wifiSignal.setVisibility(VISIBLE);
        }

        // While charging, the Lottie animation replaces the battery icon; only a capacity of
        // exactly 100 plays the full animation.
        if (data.isCharging()) {
            holder.batteryView.setVisibility(GONE);
            holder.lav_charging.setVisibility(VISIBLE);
            if (batteryCapacity == 100) {
                holder.lav_charging.setAnimation("charging_full_list.json");
            } else {
                holder.lav_charging.setAnimation("charging_list.json");
            }
            holder.lav_charging.playAnimation();
        } else {
            holder.batteryView.setVisibility(VISIBLE);
            holder.lav_charging.setVisibility(GONE);
            // Thresholds use strict greater-than: 91–100 gives ic_battery_5, 71–90 gives level 4,
            // 41–70 gives level 3, 21–40 gives level 2, and 20 or less gives level 1. For example,
            // 90 gives ic_battery_4.
            if (batteryCapacity > 90) {
                holder.batteryView.setImageResource(R.mipmap.ic_battery_5);
            } else if (batteryCapacity > 70) {
                holder.batteryView.setImageResource(R.mipmap.ic_battery_4);
            } else if (batteryCapacity > 40) {
                holder.batteryView.setImageResource(R.mipmap.ic_battery_3);
            } else if (batteryCapacity > 20) {
                holder.batteryView.setImageResource(R.mipmap.ic_battery_2);
            } else {
                holder.batteryView.setImageResource(R.mipmap.ic_battery_1);
            }
        }

        // Hides fl_play again for refreshStatus 0 and picks the replay icon: light while
        // connecting, mid otherwise. onReplayClick acts only on refreshStatus 1 or 2, so the light
        // icon matches a tap that does nothing.
        if (data.refreshStatus == 0) {
            holder.fl_play.setVisibility(GONE);
            holder.imageReplay.setImageResource(R.mipmap.ic_replay_light);
        } else {
            holder.imageReplay.setImageResource(R.mipmap.ic_replay_mid);
        }

        // The pin state comes from whether the device cache's pinner list contains this deviceId.
        holder.image_sort.setCheckedWithoutCallback(MainApplication.getInstance().getDeviceCache().getPinners().contains(data.deviceId));

        // Listeners are set again on every bind, so each lambda captures this camera and not one
        // from an earlier binding of a recycled holder.
        holder.mRootView.setOnClickListener(v -> onItemClick(data, holder, v));
        holder.btn_hibernate.setOnClickListener(v -> onConnectClick(data, v));
        holder.imageReplay.setOnClickListener(v -> onReplayClick(data, holder, v));
        holder.flSetting.setOnClickListener(v -> onSettingClick(data, holder, v));
        // A change to the checked state sends the new state to the server through togglePinned.
        holder.image_sort.setOnCheckedChangeListener((view, isChecked) -> togglePinned(data, view, isChecked));
    }

    /**
     * Posts a CloudServiceEvent with 2 and PROTECTION_PLAN on the default EventBus for whichever
     * subscriber handles it.
     */
    private static void openCloudSubscribe(View v) {
        EventBus.getDefault().post(new CloudServiceEvent(2, CloudPlanType.PROTECTION_PLAN));
    }

    private void onDeleteShareClick(Camera camera, View view) {
        showDeleteShareDialog(camera.deviceId);
    }

    /**
     * Tapping a shared camera that is not valid does nothing. Otherwise onlineStatus 4 shows
     * device_updating_tips, and any other status opens DeviceDetailNewActivity with 0.
     */
    private void onItemClick(Camera camera, B2Holder holder, View view) {
        if (camera.isShare()) {
            if (camera.isVaild()) {
                if (camera.onlineStatus == 4) {
                    ToastUtil.showAt(holder.mRootView, R.string.device_updating_tips);
                } else {
                    DeviceDetailNewActivity.companion.start(activity, camera.deviceId, 0);
                }
            }
        } else {
            if (camera.onlineStatus == 4) {
                ToastUtil.showAt(holder.mRootView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.companion.start(activity, camera.deviceId, 0);
            }
        }
    }

    /**
     * Reached only from btn_hibernate, which bindViewHolder shows for owned cameras with
     * onlineStatus 8.
     */
    private void onConnectClick(Camera camera, View view) {
        addCamera(camera.deviceId);
    }

    /**
     * Replay opens only while refreshStatus is 1 or 2; a tap at 0 or any other value is ignored.
     */
    private void onReplayClick(Camera camera, B2Holder holder, View view) {
        if (camera.refreshStatus == 2 || camera.refreshStatus == 1) {
            if (camera.onlineStatus == 4) {
                ToastUtil.showAt(holder.mRootView, R.string.device_updating_tips);
            } else {
                DeviceDetailNewActivity.companion.startReplay(activity, camera.deviceId, 1, false);
            }
        }
    }

    private void onSettingClick(Camera camera, B2Holder holder, View view) {
        if (camera.onlineStatus == 4) {
            ToastUtil.showAt(holder.mRootView, R.string.device_updating_tips);
        } else {
            // Opens the settings screen through startWithWakeup with true.
            CameraSettingActivity.Companion.startWithWakeup(activity, camera.deviceId, true);
        }
    }

    /**
     * Shows the loading dialog under "LOADING" and sends 1 to pin or 0 to unpin. PinCallback
     * closes the same dialog on both outcomes and reports the result.
     */
    private void togglePinned(final Camera camera, final AppCompatImageView v, boolean isChecked) {
        DialogManager.getInstance().show("LOADING", activity);
        userApi.updatePinner(isChecked ? 1 : 0, camera.deviceId, new PinCallback(this, camera, v, isChecked));
    }

    private void removeShare(String deviceId) {
        deleteShare(deviceId);
    }

    /**
     * On success the loading dialog closes and a DeviceRemovedEvent carrying deviceId is posted;
     * on failure the dialog closes and no message is shown.
     */
    private void deleteShare(String deviceId) {
        DialogManager.getInstance().show(loadingTag, activity);
        UserApiUnit userApi = new UserApiUnit(activity);
        userApi.deleteShareDevice(deviceId, new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DialogManager.getInstance().close(loadingTag, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
            }

            @Override
            public void onFail(int code, String msg) {
                DialogManager.getInstance().close(loadingTag, 0);
            }
        });
    }

    /**
     * removeShare runs only when the dialog calls the listener set here.
     */
    private void showDeleteShareDialog(String deviceId) {
        LogoffConfirmDialog logoffConfirmDialog = new LogoffConfirmDialog(activity);
        logoffConfirmDialog.setTitle(activity.getResources().getString(R.string.set_delete_invitation));
        logoffConfirmDialog.setListener(() -> removeShare(deviceId));
        logoffConfirmDialog.show();
    }

    /**
     * Runs in two steps, in order: connect to the device through the service helper, and only
     * after a successful connect send hibernate state 0 through DeviceApiUnit. Success of both
     * posts CameraHibernateEvent with deviceId and 1. Every outcome closes the loading dialog, and
     * only a failed connect also shows a toast.
     */
    private void addCamera(String deviceId) {
        DialogManager.getInstance().show(loadingTag, activity);
        MainApplication.getInstance().getServiceHelper().connectDevice(deviceId, true, new LinkInfo.MessageCallback() {
            @Override
            public void onConnectFail(String error, int code) {
                ToastUtil.show(R.string.add_configuration_fail);
                DialogManager.getInstance().close(loadingTag, 0);
            }

            @Override
            public void onConnectSuccess(LinkInfo result) {
                DeviceApiUnit api = new DeviceApiUnit(activity);
                api.setHibernateState(deviceId, 0, new ApiCallback<Object>() {
                    @Override
                    public void onFail(int code, String msg) {
                        DialogManager.getInstance().close(loadingTag, 0);
                    }

                    @Override
                    public void onSuccess(Object resultBean) {
                        DialogManager.getInstance().close(loadingTag, 0);
                        EventBus.getDefault().post(new CameraHibernateEvent(deviceId, 1));
                    }
                });
            }
        });
    }

    class B2Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.cd_root_view)
        CardView mRootView;

        @BindView(R.id.fl_setting)
        FrameLayout flSetting;

        /**
         * 设备标题
         */
        @BindView(R.id.tv_tittle)
        TextView title;

        /**
         * 设备状态
         */
        @BindView(R.id.tv_device_status)
        TextView status;


        /**
         * 设置
         */
        @BindView(R.id.iv_setting)
        ImageView imageSetting;

        /**
         * 删除
         */
        @BindView(R.id.iv_delete)
        ImageView imageDelete;

        /**
         * 回看
         */
        @BindView(R.id.iv_replay)
        ImageView imageReplay;

        /**
         * 固件更新圆点
         */
        @BindView(R.id.view_dot)
        View view_dot;

        /**
         * 电池电量
         */
        @BindView(R.id.iv_battery_capacity)
        ImageView batteryView;

        /**
         * wifi信号
         */
        @BindView(R.id.iv_wifi_signal)
        ImageView wifiSignal;
        /**
         * Cloud storage line; it is clickable only when bindViewHolder shows the subscribe prompt.
         */
        @BindView(R.id.tv_cloud)
        TextView tv_cloud;
        @BindView(R.id.fl_cover)
        FrameLayout fl_cover;
        /**
         * Cover shown for a share deleted by its owner or an invalid share.
         */
        @BindView(R.id.fl_cover_share)
        FrameLayout fl_cover_share;
        @BindView(R.id.lav_charging)
        LottieAnimationView lav_charging;
        @BindView(R.id.iv_thumbnail)
        ImageView iv_thumbnail;
        @BindView(R.id.fl_play)
        FrameLayout fl_play;
        /**
         * Shown only for onlineStatus 1 with a lastPingTime that parses and formats.
         */
        @BindView(R.id.fl_last_online)
        LinearLayout fl_last_online;
        @BindView(R.id.tv_last_online)
        TextView tv_last_online;
        @BindView(R.id.tv_cover_share_tip)
        TextView tv_cover_share_tip;
        /**
         * Pin toggle; its checked-change listener calls togglePinned.
         */
        @BindView(R.id.image_sort)
        CheckableImageView image_sort;
        /**
         * Cover shown for onlineStatus 8; it holds either btn_hibernate or tv_hibernate_hint.
         */
        @BindView(R.id.fl_cover_hibernate)
        FrameLayout fl_cover_hibernate;
        @BindView(R.id.btn_hibernate)
        AppCompatButton btn_hibernate;
        @BindView(R.id.tv_hibernate_hint)
        TextView tv_hibernate_hint;


        public B2Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
