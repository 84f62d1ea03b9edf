/*
 * Lists cameras in a RecyclerView. Each row shows a type icon, display name, series and ID, taken
 * from DeviceInfoDictionary and the Camera fields. The adapter reads the list passed to its
 * constructor directly, and a null list shows as empty. Row clicks are routed to handleAddClick,
 * which checks for a DeviceAddCallback.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

public class DeviceFourAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Camera> cameras;

    public DeviceFourAddAdapter(Context context, List<Camera> cameras) {
        inflater = LayoutInflater.from(context);
        this.cameras = cameras;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is attempted before a list exists.
        return cameras == null ? 0 : cameras.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The camera is read by the holder's adapter position, not the position argument.
        Camera camera = cameras.get(h.getAdapterPosition());
        DeviceViewHolder holder = (DeviceViewHolder) h;
        // The icon is chosen from product name, device mode and vendor code together.
        DeviceViewHolder.getIconView(holder).setImageResource(DeviceInfoDictionary.getIconByType(camera.prodName, camera.deviceMode, camera.vendorCode));
        DeviceViewHolder.getNameText(holder).setText(DeviceInfoDictionary.getNameByDevice(camera));
        // The series falls back to deviceMode when prodName is null or empty. For example,
        // prodName "" with deviceMode "X1" shows X1.
        DeviceViewHolder.getSeriesText(holder).setText(TextUtils.isEmpty(camera.prodName) ? camera.deviceMode : camera.prodName);
        // Prefixes the id, so deviceId abc shows as "ID:abc".
        DeviceViewHolder.getIdText(holder).setText("ID:" + camera.deviceId);
        // A new listener is set on every bind, so a recycled row always routes to this adapter's
        // handler.
        DeviceViewHolder.getItemView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });

    }

    private void handleAddClick(){
        if (deviceAddCallback!=null){

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_device_four_add, parent, false);
        return new DeviceViewHolder(v);
    }

    /**
     * view holder for device list item view
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView iconView;
        private TextView nameText;
        private TextView seriesText;
        private TextView idText;

        static View getItemView(DeviceViewHolder holder) {
            return holder.itemView;
        }

        static TextView getIdText(DeviceViewHolder holder) {
            return holder.idText;
        }

        static TextView getSeriesText(DeviceViewHolder holder) {
            return holder.seriesText;
        }

        static ImageView getIconView(DeviceViewHolder holder) {
            return holder.iconView;
        }

        static TextView getNameText(DeviceViewHolder holder) {
            return holder.nameText;
        }


        /**
         * Looks up each child view once, when the row is created, for reuse on every bind.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_device_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            seriesText = itemView.findViewById(R.id.tv_device_series);
            idText = itemView.findViewById(R.id.tv_device_id);
        }
    }

    private DeviceAddCallback deviceAddCallback;

    public interface DeviceAddCallback {

    }
}
