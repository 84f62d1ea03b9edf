/*
 * Shows a list of Camera entries as rows with an icon, a display name, a series name and an "ID:"
 * label, and reports a tapped row's device id to one OnDeviceClickListener. The list starts empty
 * and is replaced as a whole by setCameras. Each bind looks the row's camera up in that list.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class DeviceQuadAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Camera> cameras;
    private OnDeviceClickListener listener;

    public DeviceQuadAddAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        cameras = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. A null list counts as
     * zero rows in getItemCount.
     */
    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
        notifyDataSetChanged();
    }

    public void setListener(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceItemHolder(inflater.inflate(R.layout.item_quad_add_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderParent, int position) {
        Camera camera = cameras.get(holderParent.getAdapterPosition());
        DeviceItemHolder holder = (DeviceItemHolder) holderParent;
        holder.icon.setImageResource(DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode, camera.vendorCode));
        holder.nameView.setText(DeviceInfoDictionary.getNameByDevice(camera));
        holder.seriesView.setText(DeviceInfoDictionary.getOriginNameResByDevice(camera));
        holder.deviceIdView.setText("ID:" + camera.deviceId);
        // The id is captured when the row is bound, but the listener field is read at click time.
        // A listener set after binding still receives taps, and while the listener is null a tap
        // does nothing.
        final String deviceId = camera.deviceId;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeviceClick(deviceId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cameras == null ? 0 : cameras.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    private class DeviceItemHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView icon;
        private TextView nameView;
        private TextView deviceIdView;
        private TextView seriesView;

        public DeviceItemHolder(View view) {
            super(view);
            itemView = view;
            icon = (ImageView) view.findViewById(R.id.iv_device_icon);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            deviceIdView = (TextView) view.findViewById(R.id.tv_device_id);
            seriesView = (TextView) view.findViewById(R.id.tv_series);
        }
    }

    /**
     * Receives the device id string of the tapped row.
     */
    public interface OnDeviceClickListener {
        void onDeviceClick(String deviceId);
    }
}
