/*
 * Shows a list of gateway devices followed by one trailing add card. Each device row's button
 * either checks whether a child camera can be bound or opens child-device settings. setDevices
 * replaces the list and redraws it. The extra position at index devices.size() is always the add
 * card, which forwards taps to an optional OnAddClickListener. For a gateway with fewer than four
 * slaves the button runs bindDevice, which shows a shared "wait" dialog and calls
 * DeviceApiUnit.checkBindable; on the reply "success" it starts AddBCameraActivity with the
 * constructor's addType. With exactly four slaves the button opens SettingChildDevicesActivity
 * instead.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.SettingChildDevicesActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class GDeviceListAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    private List<Camera> devices;

    private OnAddClickListener onAddClickListener;

    /**
     * View-type codes returned by getItemViewType: the add card uses 0 and each device row uses 1.
     */
    private final int viewTypeAdd = 0;

    private final int viewTypeDevice = 1;

    /**
     * Passed through unchanged to AddBCameraActivity.start2 after a successful bind check.
     */
    private int addType;

    public GDeviceListAdapter(Context context,int addType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts empty, so getItemCount returns 1 and only the add card shows until setDevices is
        // called.
        devices = new ArrayList<>();
        this.addType = addType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == viewTypeAdd) {
            View view = inflater.inflate(R.layout.item_g_add_list, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_g_device_list, parent, false);
            return new DeviceViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == viewTypeAdd) {
            ((AddViewHolder) holder).addCard.setOnClickListener(this::onAddClick);
        } else {
            ((DeviceViewHolder) holder).titleView.setText(devices.get(position).aliasName);
            ((DeviceViewHolder) holder).idView.setText(String.valueOf("ID:" + devices.get(position).deviceId));
            // The count of child devices already on this gateway, shown out of four; for example,
            // 2 slaves gives "2/4" with an add button.
            int slaveSize = devices.get(position).slaves.size();
            // 1: a child device can still be added, 2: all four slots are used, edit instead
            int action = 0;
            // numColors puts back the layout's own text colour, because a recycled holder may have
            // been turned red by a full gateway earlier.
            if (slaveSize < 4) {
                ((DeviceViewHolder) holder).selectButton.setText(context.getString(R.string.add_select));
                ((DeviceViewHolder) holder).numView.setTextColor(((DeviceViewHolder) holder).numColors);
                ((DeviceViewHolder) holder).numView.setText(String.valueOf( slaveSize+"/4"));
                action = 1;
            } else if (slaveSize == 4) {
                ((DeviceViewHolder) holder).numView.setTextColor(ContextCompat.getColor(context, R.color.red_dot));
                ((DeviceViewHolder) holder).numView.setText(String.valueOf(slaveSize+"/4"));
                ((DeviceViewHolder) holder).selectButton.setText(R.string.me_edit);
                action = 2;
            }
            // The lambda needs an effectively final copy; with more than four slaves action stays
            // 0 and onItemClick does nothing.
            int finalAction = action;
            ((DeviceViewHolder) holder).selectButton.setOnClickListener(v ->onItemClick(finalAction,position,v));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add card sits one past the last device: with 3 devices, positions 0 to 2 are devices
        // and position 3 is the add card.
        if (position == devices.size()) {
            return viewTypeAdd;
        } else {
            return viewTypeDevice;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the device count, to make room for the add card.
        return devices.size() + 1;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView idView;
        private Button selectButton;
        private TextView numView;
        private ColorStateList numColors;


        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_device_icon);
            titleView = itemView.findViewById(R.id.tv_tittle);
            idView = itemView.findViewById(R.id.tv_device_id);
            selectButton = itemView.findViewById(R.id.btn_select);
            numView = itemView.findViewById(R.id.tv_device_num);
            // Captured once when the holder is created, so binding can reset the count text from
            // red back to the layout's colour.
            numColors = numView.getTextColors();
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        CardView addCard;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addCard = itemView.findViewById(R.id.card_g_add);
        }
    }

    private void onItemClick(int type,int pos,View view){
        if(type == 1){
            // A child can be added only while the gateway's onlineStatus is 2; otherwise a refresh
            // hint toast is shown and no request is made.
            if(devices.get(pos).onlineStatus != 2){
                ToastUtil.show(context.getString(R.string.quad_help_msg_refresh));
                return;
            }
            bindDevice(devices.get(pos).deviceId);
        }else if(type == 2){
            SettingChildDevicesActivity.launch(context,devices.get(pos).deviceId,true);
        }
    }

    private void onAddClick(View view) {
        // The listener is optional; taps on the add card are ignored until setOnAddClickListener
        // supplies one.
        if (null != onAddClickListener) {
            onAddClickListener.onAddClick();
        }
    }

    public void setDevices(List<Camera> devices) {
        // Keeps the caller's list reference rather than copying it, then redraws every row.
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }

    public interface OnAddClickListener{
        void onAddClick();
    }

    private void bindDevice(String deviceId) {
        showWaitDialog();
        new DeviceApiUnit(context).checkBindable(deviceId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                hideWaitDialog();
                // Only the exact reply "success" continues to the add-camera screen; any other
                // string shows a generic error toast.
                if(s.equals("success")){
                    AddBCameraActivity.start2(context,deviceId,true,addType);
                }else{
                    ToastUtil.show(context.getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int i, String s) {
                // On failure the server's message is shown as a toast and the wait dialog is
                // closed.
                ToastUtil.show(s);
                hideWaitDialog();
            }
        });
    }

    private void showWaitDialog() {
        DialogManager.getInstance().show("wait", context);
    }

    private void hideWaitDialog() {
        DialogManager manager = DialogManager.getInstance();
        // Dismisses only if a dialog is registered under "wait", so calling this without an
        // earlier show has no effect.
        if (manager.get("wait") != null) {
            manager.get("wait").dismiss();
        }
    }

}
