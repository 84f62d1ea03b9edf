/*
 * Shows discovered devices as rows with a display name, an icon, the device ID and a select
 * button. Tapping the button hands the device to OnDeviceSelectListener when one is set. Otherwise
 * it opens AddDeviceCableWaitingActivity for that device, passing the addMode given at
 * construction.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableWaitingActivity;
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;

public class DiscoveryDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DeviceSearchBean> devices;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Used only when no listener is set, as the flag passed to AddDeviceCableWaitingActivity.
     */
    private boolean addMode;
    private OnDeviceSelectListener listener;

    public DiscoveryDeviceListAdapter(Context context, boolean addMode) {
        this.context = context;
        this.addMode = addMode;
        inflater = LayoutInflater.from(context);
        devices = new ArrayList<>();
    }

    /**
     * Keeps the given list reference and redraws every row; a null list shows no rows, since
     * getItemCount then returns 0.
     */
    public void setDevices(List<DeviceSearchBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void setListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For the two product names checked below, the model is appended after a space before
        // SharedMethod turns the text into a display name; other names pass unchanged. The icon
        // lookup still uses the raw product name with the model and vendor code.
        String szIndentification = devices.get(position).szProductName;
        if(TextUtils.equals("Wansview",szIndentification) || TextUtils.equals("Jalvinex",szIndentification)){
            szIndentification = szIndentification + " " + devices.get(position).deviceModel;
        }
        ((DeviceViewHolder) holder).getTitleView().setText(SharedMethod.instance.getDisplayProdName(szIndentification));
        ((DeviceViewHolder) holder).getIconView().setImageResource(DeviceInfoDictionary.getIconByType(devices.get(position).szProductName,
                devices.get(position).deviceModel,devices.get(position).vendorCode));
        ((DeviceViewHolder) holder).getIdView().setText("ID:" + devices.get(position).getDeviceID());
        ((DeviceViewHolder) holder).getSelectButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                if (listener != null) listener.onDeviceSelect(devices.get(position));
                else AddDeviceCableWaitingActivity.start(context, devices.get(position), addMode);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View holder = inflater.inflate(R.layout.item_discovery_device_list, parent, false);
        return new DeviceViewHolder(holder);
    }

    /**
     * Called with the chosen device; setting one replaces the default of opening the cable-waiting
     * screen.
     */
    public interface OnDeviceSelectListener {
        void onDeviceSelect(DeviceSearchBean bean);
    }

    /**
     * Looks up the row's four views once per holder, so binding only sets their contents.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView idView;
        private Button selectButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_tittle);
            idView = (TextView) itemView.findViewById(R.id.tv_device_id);
            selectButton = (Button) itemView.findViewById(R.id.btn_select);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getIdView() {
            return idView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public Button getSelectButton() {
            return selectButton;
        }
    }
}
