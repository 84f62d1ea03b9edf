/*
 * Lists devices in an unknown state and lets the user unbind them. bindViewHolder draws either a
 * snapshot row, for conType 1 with conStatus 0, or a generic unknown-device row, and wires the
 * delete icon to a confirmation dialog. On confirm, conType 0 goes to unbindDevice and every other
 * conType goes to unbindUser, both with the device's deviceId. Each unbind shows a loading dialog
 * under loadingTag, closes it on success or failure, and on success posts a DeviceRemovedEvent
 * through EventBus. Devices of type 3 or 6 are unbound through their master and also removed from
 * the master's cached slaves list.
 */
package app.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogManager;
import app.dialog.LogoffConfirmDialog;
import app.util.AnalyticsHelper;
import app.util.ImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent2;
import event.DeviceRemovedEvent;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.widget.AbsWidgetLifeCycle;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class UnknownDeviceAdapter extends AbsWidgetLifeCycle<Camera> {
    /**
     * show and close must use the same key, so every callback below dismisses the loading dialog
     * that its unbind opened.
     */
    public static String loadingTag = "LOADING";

    private LayoutInflater inflater;
    private Activity activity;

    public UnknownDeviceAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Every tap on the delete icon goes to the confirmation dialog, so nothing is unbound without
     * confirming.
     */
    private void onItemClick(Camera device, View v) {
        showUnbindDialog(device);
    }

    private void unbindDevice(String deviceId) {
        AnalyticsHelper.getInstance(activity).recordEvent(AnalyticsHelper.EVENT_KEY, 1);
        //取消绑定设备
        DialogManager.getInstance().show(loadingTag, activity);
        // The cache result is dereferenced at once, so deviceId must be present in the device
        // cache.
        Camera device = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (device.deviceType == 3 || device.deviceType == 6) {// slave devices are unbound through their master
            // The call takes the master's id, this device's id and an empty string.
            new DeviceApiUnit(activity).unbindSlaveDevice(device.master, deviceId, "", new ApiCallback<Object>() {
                @Override
                public void onFail(int errCode, String url) {
                    // A failure only closes the loading dialog; no event is posted and the error
                    // isn't shown.
                    DialogManager.getInstance().close(loadingTag, 0);
                }

                @Override
                public void onSuccess(Object t) {
                    DialogManager.getInstance().close(loadingTag, 0);
                    EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                    // On success the cached master entry, if there is one, drops this id from its
                    // slaves and a DeviceEvent2 for the master is posted. The master must then be
                    // in the cache.
                    if (device.master != null) {
                        MainApplication.getInstance().getDeviceCache().get(device.master).slaves.remove(device.deviceId);
                        EventBus.getDefault().post(new DeviceEvent2(device.master));
                    }
                }
            });
        } else {
            // All other device types use the direct unbind, with 0 and an empty array as the extra
            // arguments.
            new DeviceApiUnit(activity).unbindDevice(deviceId, 0, new String[0], new ApiCallback<Object>() {
                @Override
                public void onFail(int errCode, String errMsg) {
                    DialogManager.getInstance().close(loadingTag, 0);
                }

                @Override
                public void onSuccess(Object t) {
                    DialogManager.getInstance().close(loadingTag, 0);
                    EventBus.getDefault().post(new DeviceRemovedEvent(deviceId));
                }
            });
        }
    }

    private void unbindUser(String userId) {
        //接触绑定用户
        DialogManager.getInstance().show(loadingTag, activity);
        // userId here is the deviceId passed from the dialog, and the same id goes into
        // DeviceRemovedEvent so listeners remove that entry.
        new UserApiUnit(activity).unbindUser(userId, new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                DialogManager.getInstance().close(loadingTag, 0);
                EventBus.getDefault().post(new DeviceRemovedEvent(userId));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                DialogManager.getInstance().close(loadingTag, 0);
            }
        });
    }

    private void showUnbindDialog(Camera device) {
        LogoffConfirmDialog dialog = new LogoffConfirmDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.set_unbind_confirm));
        dialog.setListener(new LogoffConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // conType 0 unbinds the device itself, and every other conType unbinds through the
                // user call. Both are keyed by deviceId.
                if (device.conType == 0)
                    onDeviceUnbindConfirmed(UnknownDeviceAdapter.this, device.deviceId);
                else
                    onUserUnbindConfirmed(UnknownDeviceAdapter.this, device.deviceId);
            }
        });
        dialog.show();
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new UnknownDeviceViewHolder(inflater.inflate(R.layout.item_device_unknow, parent, false));
    }

    @Override
    protected void bindViewHolder(Camera device, int position, @NonNull RecyclerView.ViewHolder holder) {
        // A null entry leaves the holder untouched, including any click listener from an earlier
        // bind.
        if (device == null) {
            return;
        }
        if (device.conType == 1 && device.conStatus == 0) {
            UnknownDeviceViewHolder unknownDeviceViewHolder = (UnknownDeviceViewHolder) holder;
            // The thumbnail is reset before loading so a recycled row doesn't briefly show another
            // device's picture.
            unknownDeviceViewHolder.getThumbnailView(unknownDeviceViewHolder).setImageResource(R.mipmap.ic_device_default);
            // The file name is appended straight to the directory string; no separator is added
            // here.
            File deviceIconFile = new File(MainApplication.fileUtil.getDeviceDir(device.deviceId) + "realtime_picture.jpg");
            if (deviceIconFile.exists()) {
                // The saved snapshot is shown when present, otherwise the default icon.
                ImageLoader.getInstance().displayFile(activity, deviceIconFile, unknownDeviceViewHolder.getThumbnailView(unknownDeviceViewHolder));
            } else {
                ImageLoader.getInstance().displayResource(activity, R.mipmap.ic_device_default, unknownDeviceViewHolder.getThumbnailView(unknownDeviceViewHolder));
            }
            unknownDeviceViewHolder.getNameView(unknownDeviceViewHolder).setText(DeviceInfoDictionary.getNameByDevice(device));
            unknownDeviceViewHolder.getCoverLayout(unknownDeviceViewHolder).setVisibility(View.VISIBLE);
        } else {
            // Any other conType or conStatus shows the generic unknown name and hides the cover
            // layer.
            UnknownDeviceViewHolder unknownDeviceViewHolder = (UnknownDeviceViewHolder) holder;
            unknownDeviceViewHolder.getThumbnailView(unknownDeviceViewHolder).setImageResource(R.mipmap.ic_device_default);
            unknownDeviceViewHolder.getNameView(unknownDeviceViewHolder).setText(R.string.device_unknow);
            unknownDeviceViewHolder.getCoverLayout(unknownDeviceViewHolder).setVisibility(View.GONE);
        }
        ((UnknownDeviceViewHolder) holder).getDeleteIcon((UnknownDeviceViewHolder) holder).setOnClickListener(v -> onItemClick(device, v));
    }


    /**
     * Caches the four row views at creation. Each static getter returns one of them from the
     * holder it is given.
     */
    private class UnknownDeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private FrameLayout coverLayout;
        private ImageView deleteIcon;
        private TextView nameText;

        public UnknownDeviceViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.iv_thumbnail);
            coverLayout = view.findViewById(R.id.fl_cover_share);
            deleteIcon = view.findViewById(R.id.iv_delete);
            nameText = view.findViewById(R.id.tv_name);
        }

        static TextView getNameView(UnknownDeviceViewHolder unknownDeviceViewHolder) {
            return unknownDeviceViewHolder.nameText;
        }

        static ImageView getThumbnailView(UnknownDeviceViewHolder unknownDeviceViewHolder) {
            return unknownDeviceViewHolder.thumbnailView;
        }

        static FrameLayout getCoverLayout(UnknownDeviceViewHolder unknownDeviceViewHolder) {
            return unknownDeviceViewHolder.coverLayout;
        }

        static ImageView getDeleteIcon(UnknownDeviceViewHolder unknownDeviceViewHolder) {
            return unknownDeviceViewHolder.deleteIcon;
        }
    }

    /**
     * Called from the dialog listener, with the adapter passed in explicitly.
     */
    static void onDeviceUnbindConfirmed(UnknownDeviceAdapter unknownDeviceAdapter, String deviceId) {
        unknownDeviceAdapter.unbindDevice(deviceId);
    }

    /**
     * The deviceId passed in is forwarded as the user id to unbindUser.
     */
    static void onUserUnbindConfirmed(UnknownDeviceAdapter unknownDeviceAdapter, String deviceId) {
        unknownDeviceAdapter.unbindUser(deviceId);
    }
}
