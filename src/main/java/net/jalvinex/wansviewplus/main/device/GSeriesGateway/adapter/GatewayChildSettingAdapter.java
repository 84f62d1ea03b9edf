/*
 * Lists a gateway's child devices, optionally followed by an add card that opens
 * AddChildDeviceSelectActivity for that gateway. Each row shows the alias, the ID and a type
 * label. In edit mode the row's trailing icon becomes a delete button that reports the device ID
 * and position to an OnChildDeleteListener; otherwise it shows an arrow. setDevices and
 * setEditMode each redraw the whole list, so every row picks up the new mode when it is bound
 * again.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.AddChildDeviceSelectActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class GatewayChildSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Camera> devices;

    private LayoutInflater inflater;

    /**
     * When false, getItemCount leaves out the add slot, so position devices.size() is never
     * requested and no add card is built.
     */
    private boolean hasAddItem = false;

    private final int viewTypeAdd = 0;

    private final int viewTypeDevice = 1;

    private String gatewayId;

    /**
     * Read at bind time to choose the icon, and again at click time inside the delete listener.
     */
    private boolean editMode = false;

    private OnChildDeleteListener onDeleteListener;

    public GatewayChildSettingAdapter(Context context, boolean hasAddItem,String gatewayId) {
        this.context = context;
        this.gatewayId = gatewayId;
        inflater = LayoutInflater.from(context);
        devices = new ArrayList<>();
        this.hasAddItem = hasAddItem;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        if (viewType == viewTypeDevice) {
            View view = inflater.inflate(R.layout.item_gateway_setting_list, group, false);
            return new ChildDeviceViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_g_add_list, group, false);
            return new AddViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == viewTypeDevice) {
            if (editMode) {
                ((ChildDeviceViewHolder) holder).selectView.setImageResource(R.mipmap.ic_delete_mid);
                ((ChildDeviceViewHolder) holder).selectView.setOnClickListener(view -> {
                    // the listener stays on the recycled view after edit mode ends
                    if (editMode && null != onDeleteListener) {
                        // The position captured at bind time indexes devices when the icon is
                        // tapped; the listener gets both the ID and the index.
                        onDeleteListener.onDelete(devices.get(position).deviceId, position);
                    }
                });
            } else {
                ((ChildDeviceViewHolder) holder).selectView.setImageResource(R.mipmap.ic_direction_right_mid);
            }
            if (devices.get(position).prodName.equals("B1")) {

            } else if (devices.get(position).prodName.equals("B2")) {

            }
            ((ChildDeviceViewHolder) holder).idView.setText(String.valueOf("ID:" + devices.get(position).deviceId));
            // The type label falls back to the literal "no"; only deviceType 3 or 4 shows the
            // product name.
            String deviceType = "no";
            if(devices.get(position).deviceType == 3 || devices.get(position).deviceType == 4){
                deviceType= devices.get(position).prodName;
            }
            ((ChildDeviceViewHolder) holder).typeView.setText(deviceType);
            ((ChildDeviceViewHolder) holder).titleView.setText(devices.get(position).aliasName);

        } else if (holder.getItemViewType() == viewTypeAdd) {
            ((AddViewHolder) holder).titleView.setText(context.getResources().getString(R.string.set_add_child_device));
            ((AddViewHolder) holder).addCard.setOnClickListener(this::openAddChildDevice);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add slot is one past the last device, so it only exists when getItemCount counts it.
        if (position == devices.size()) {
            return viewTypeAdd;
        } else {
            return viewTypeDevice;
        }
    }

    @Override
    public int getItemCount() {
        // With hasAddItem true and 2 devices the count is 3, and position 2 is the add card; with
        // false the count is 2.
        if (hasAddItem) {
            return devices.size() + 1;
        } else {
            return devices.size();
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        CardView addCard;
        TextView titleView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addCard = itemView.findViewById(R.id.card_g_add);
            titleView =  itemView.findViewById(R.id.tv_tittle);
        }
    }

    class ChildDeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private TextView idView;
        private ImageView selectView;
        private TextView typeView;

        public ChildDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_device_icon);
            titleView = itemView.findViewById(R.id.tv_tittle);
            idView = itemView.findViewById(R.id.tv_device_id);
            selectView = itemView.findViewById(R.id.iv_device_select);
            typeView = itemView.findViewById(R.id.tv_device_type);
        }
    }

    private void openAddChildDevice(View view) {
        // Passes the gateway ID from the constructor; the third argument is always false here.
        AddChildDeviceSelectActivity.launch(context,gatewayId,false);
    }

    public void setDevices(List<Camera>devices){
        // Stores the caller's list object itself and rebinds every row from it.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode){
        // Rebinding every row swaps each trailing icon to match the new mode.
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnChildDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnChildDeleteListener {
        void onDelete(String deviceId, int pos);
    }


}
