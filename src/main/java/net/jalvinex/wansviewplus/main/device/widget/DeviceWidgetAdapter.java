/*
 * Keeps an ordered list of cameras for a RecyclerView and hands each row to a
 * WidgetDelegateManager. The manager picks a view type from the camera's device type and routes
 * creation, binding and recycling to the matching delegate. Pinned device ids from the
 * application's device cache set the order: setCameras puts cached pinned cameras first in pin
 * order, and addCamera inserts near the pin slot. Each change ends in an adapter notification so
 * the view follows the list.
 */
package net.jalvinex.wansviewplus.main.device.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.widget.type.CameraB2;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import app.device.adapter.DeviceListAdapter;
import app.device.adapter.GatewayDeviceAdapter;
import app.device.adapter.UnknownDeviceAdapter;

/**
 * 设备列表RecycleView Adapter
 */
public class DeviceWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display order of rows, where the index is the adapter position. addCamera matches entries by
     * equals; the other methods match them by deviceId.
     */
    private final List<Camera> cameras = new ArrayList<>();
    private WidgetDelegateManager delegateManager;

    public DeviceWidgetAdapter(Activity activity) {
        // These numbers must match the view types WidgetDelegateManager.getItemViewType returns;
        // any other device type is handled by the fallback delegate.
        delegateManager = new WidgetDelegateManager();
        // view types: 1 = IPC, 2 = battery camera / doorbell, 3 = gateway
        delegateManager.addDelegate(1, new DeviceListAdapter(activity));
        delegateManager.addDelegate(2, new CameraB2(activity));
        delegateManager.addDelegate(3, new GatewayDeviceAdapter(activity));
        delegateManager.setFallbackDelegate(new UnknownDeviceAdapter(activity));
    }

    public void addCamera(Camera camera) {
        if (camera == null) return;
        if (cameras.size() == 0) {
            cameras.add(camera);
        } else if (cameras.contains(camera)){
            // A camera already present (by equals) is replaced in place and keeps its position.
            cameras.set(cameras.indexOf(camera), camera);
        } else {
            List<String> pinners = MainApplication.getInstance().getDeviceCache().getPinners();
            // An unpinned camera targets index pinners.size(), just after the pinned block. With
            // two pinners and five rows it lands at index 2; with one row it is appended.
            int position = pinners.size();
            // A pinned camera is inserted at the slot that matches its pin order, or at the end if
            // the list is shorter than that.
            if (pinners.contains(camera.deviceId)) {
                position = pinners.indexOf(camera.deviceId);
            }
            if (position >= cameras.size()) {
                cameras.add(camera);
            } else {
                cameras.add(position, camera);
            }
        }
        notifyDataSetChanged();
    }

    public void removeCamera(String deviceId) {
        for (int i = 0; i < cameras.size(); i++) {
            if (TextUtils.equals(deviceId, cameras.get(i).deviceId)) {
                cameras.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, cameras.size());
                // Step back so the row that shifted into slot i is checked too; every row with
                // this deviceId is removed, not just the first.
                i--;
            }
        }
    }

    public void setCameras(List<Camera> cameras) {
        if (cameras == null) return;
        this.cameras.clear();
        List<String> pinners = MainApplication.getInstance().getDeviceCache().getPinners();
        for (String deviceId : pinners) {
            Camera c = MainApplication.getInstance().getDeviceCache().get(deviceId);
            if (c != null) {
                // Removes the pinned camera from the caller's list (by equals) so addAll below
                // does not add it twice; the passed list is modified.
                cameras.remove(c);
                this.cameras.add(c);
            }
        }
        this.cameras.addAll(cameras);
        notifyDataSetChanged();
    }

    public void updateCamera(Camera camera) {
        // Only rows already present are replaced; a camera that is not in the list is ignored, not
        // added.
        if (camera == null || TextUtils.isEmpty(camera.deviceId)) return;
        for (int i = 0; i < cameras.size(); i++) {
            if (TextUtils.equals(camera.deviceId, cameras.get(i).deviceId)) {
                cameras.set(i, camera);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(cameras.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Item and position are taken from the holder's current adapter position, not from the
        // position argument.
        delegateManager.onBindViewHolder(cameras.get(holder.getAdapterPosition()), holder.getAdapterPosition(), holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegateManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        delegateManager.onViewRecycled(holder);
    }
}
