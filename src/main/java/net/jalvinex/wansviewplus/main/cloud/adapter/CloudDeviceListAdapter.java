/*
 * Lists the user's devices for a cloud storage choice. Each row is drawn from the application's
 * device cache, looked up by id, and styled by the row's status code. Rows with status 1 can be
 * tapped. A tap toggles that row and clears every other row, so after any tap at most one device
 * is selected, and then the selection listener is told. The adapter holds the caller's list by
 * reference, so selection flags are written into the caller's objects, and getSelectedDeviceIds
 * reads them back from there.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudDeviceInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class CloudDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CloudDeviceInfo> devices;

    /**
     * Optional, and called after each tap on a selectable row. The adapter does not redraw rows
     * itself on a tap, so any refresh of the selection marks has to come from this listener.
     */
    private OnSelectionChangedListener listener;
    public CloudDeviceListAdapter(Context context) {
        this.context = context;
        devices = new ArrayList<>();
    }

    /**
     * Collects the ids of selected rows in list order. After any tap this holds at most one id,
     * and it is empty when nothing is selected.
     */
    public List<String> getSelectedDeviceIds() {
        List<String> ids = new ArrayList<>();
        for (CloudDeviceInfo device : devices) {
            if (device.isSelected) {
                ids.add(device.deviceId);
            }
        }
        return ids;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller has to refresh it
     * before the new rows show.
     */
    public void setDevices(List<CloudDeviceInfo> devices) {
        this.devices = devices;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are drawn from the application's device cache by id. When the id is not cached,
        // the recycled holder is cleared and its tap is removed.
        Camera device = MainApplication.getInstance().getDeviceCache().get(devices.get(position).deviceId);
        if (device == null) {
            ((DeviceViewHolder)holder).getDeviceIcon().setImageDrawable(null);
            ((DeviceViewHolder)holder).getNameText().setText("");
            ((DeviceViewHolder)holder).getModeText().setText("");
            ((DeviceViewHolder)holder).getDeviceIdText().setText(devices.get(position).deviceId);
            ((DeviceViewHolder)holder).getAddedText().setText("");
            ((DeviceViewHolder)holder).getSelectedIcon().setSelected(false);
            ((DeviceViewHolder)holder).getAddLayout().setVisibility(View.GONE);
            ((DeviceViewHolder)holder).getAddLayout().setOnClickListener(null);
            return;
        }

        ((DeviceViewHolder)holder).getDeviceIcon().setImageResource(DeviceInfoDictionary.getIconByType(
                device.prodName, device.deviceMode, device.vendorCode));
        ((DeviceViewHolder)holder).getNameText().setText(DeviceInfoDictionary.getNameByDevice(device));
        ((DeviceViewHolder)holder).getModeText().setText(DeviceInfoDictionary.getOriginNameResByDevice(device));
        ((DeviceViewHolder)holder).getDeviceIdText().setText(device.deviceId);
        // The add area is hidden first and shown again only in the addable branch, because a
        // recycled holder keeps whatever visibility the last bound row set.
        CloudDeviceInfo cloudDeviceInfo = devices.get(position);

        ((DeviceViewHolder)holder).getAddLayout().setVisibility(View.GONE);

        // Each branch sets alpha, text colors and the label text explicitly, because recycled
        // holders keep the previous row's styling. A new status branch must set all of them too.
        // Rows that cannot be chosen are drawn at half alpha with the third gray text color.
        if (cloudDeviceInfo.status == 2) {//共享设备
            ((DeviceViewHolder)holder).getDeviceIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getSelectedIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getNameText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getModeText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getDeviceIdText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getAddedText().setText(context.getString(R.string.cloud_shared_device));
            ((DeviceViewHolder)holder).getAddedText().setTextColor(context.getResources().getColor(R.color.yellow_first));
        } else if (cloudDeviceInfo.status == 3) {//已加云存储
            ((DeviceViewHolder)holder).getDeviceIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getSelectedIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getNameText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getModeText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getDeviceIdText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getAddedText().setText(context.getString(R.string.cloud_storage_has_been_added));
            ((DeviceViewHolder)holder).getAddedText().setTextColor(context.getResources().getColor(R.color.gray_third));
        } else if (cloudDeviceInfo.status == 4) {//能力不支持
            ((DeviceViewHolder)holder).getDeviceIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getSelectedIcon().setAlpha(0.5f);
            ((DeviceViewHolder)holder).getNameText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getModeText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getDeviceIdText().setTextColor(context.getResources().getColor(R.color.gray_third));
            ((DeviceViewHolder)holder).getAddedText().setText(context.getString(R.string.cloud_add_not_support_capability));
            ((DeviceViewHolder)holder).getAddedText().setTextColor(context.getResources().getColor(R.color.yellow_first));
        } else {//可添加
            ((DeviceViewHolder)holder).getDeviceIcon().setAlpha(1.0f);
            ((DeviceViewHolder)holder).getSelectedIcon().setAlpha(1.0f);
            ((DeviceViewHolder)holder).getNameText().setTextColor(context.getResources().getColor(R.color.gray_first));
            ((DeviceViewHolder)holder).getModeText().setTextColor(context.getResources().getColor(R.color.gray_first));
            ((DeviceViewHolder)holder).getDeviceIdText().setTextColor(context.getResources().getColor(R.color.gray_second));
            ((DeviceViewHolder)holder).getAddedText().setText(context.getString(R.string.cloud_can_be_added));
            ((DeviceViewHolder)holder).getAddedText().setTextColor(context.getResources().getColor(R.color.gray_second));

            ((DeviceViewHolder)holder).getAddLayout().setVisibility(View.VISIBLE);
        }

        ((DeviceViewHolder)holder).getSelectedIcon().setSelected(cloudDeviceInfo.isSelected);

        // Only status 1 gets a tap handler. The handler is cleared for every other status so a
        // recycled holder cannot keep one from an earlier row. A status that is none of 1, 2, 3 or
        // 4 is drawn as addable but has no handler.
        if (cloudDeviceInfo.status != 1) {
            ((DeviceViewHolder)holder).getAddLayout().setOnClickListener(null);
        } else {
            ((DeviceViewHolder)holder).getAddLayout().setOnClickListener(v -> {
                // Example: with row A selected and rows B and C not, tapping B leaves only B
                // selected; tapping B again leaves no row selected.
                for (int i = 0; i < devices.size(); i++) {
                    if(i == position) {
                        devices.get(position).isSelected = !devices.get(position).isSelected;
                    } else {
                        devices.get(i).isSelected = false;
                    }
                }
                // The listener runs after the flags change, so a call to getSelectedDeviceIds
                // inside it sees the new selection.
                if(listener != null) listener.onSelectionChanged();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_cloud_device, parent, false);
        return new DeviceViewHolder(itemView);
    }

    /**
     * Lets the host react to a tap, for example by reading getSelectedDeviceIds or refreshing the
     * list.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binding does no view
     * searches.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView deviceIcon;
        private ImageView selectedIcon;
        private TextView modeText;
        private TextView nameText;
        private TextView deviceIdText;
        private TextView addedText;
        private LinearLayout addLayout;

        private DeviceViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            deviceIcon = rootView.findViewById(R.id.iv_device);
            selectedIcon = rootView.findViewById(R.id.iv_selected);
            modeText = rootView.findViewById(R.id.tv_mode);
            nameText = rootView.findViewById(R.id.tv_name);
            deviceIdText = rootView.findViewById(R.id.tv_deviceId);
            addedText = rootView.findViewById(R.id.tv_has_added);
            addLayout = rootView.findViewById(R.id.ll_add);
        }

        public ImageView getDeviceIcon() {
            return deviceIcon;
        }

        public ImageView getSelectedIcon() {
            return selectedIcon;
        }

        public LinearLayout getAddLayout() {
            return addLayout;
        }

        public TextView getDeviceIdText() {
            return deviceIdText;
        }

        public TextView getAddedText() {
            return addedText;
        }

        public TextView getModeText() {
            return modeText;
        }

        public TextView getNameText() {
            return nameText;
        }
    }
}
