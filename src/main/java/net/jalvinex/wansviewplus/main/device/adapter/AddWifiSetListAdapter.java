/*
 * Lists scanned Wi-Fi networks in a RecyclerView. Each row shows the SSID, a three-level signal
 * icon and a lock icon when the network's open flag is 0. setWifiList replaces the whole list and
 * redraws it. A row click reports its position and WifiBean to the listener. When the
 * constructor's decode flag is true, SSIDs go through HexUtil.decode before display.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.HexUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.WifiBean;

public class AddWifiSetListAdapter extends RecyclerView.Adapter<AddWifiSetListAdapter.WifiViewHolder> {
    private LayoutInflater inflater;

    /**
     * Starts empty so getItemCount works before setWifiList. setWifiList stores the caller's list
     * reference, so later edits to that list appear only after another notify.
     */
    private List<WifiBean> wifiList = new ArrayList<>();
    private OnWifiClickListener listener;
    private boolean hideSsid;

    public interface OnWifiClickListener {
        void onWifiClick(int pos, WifiBean wifi);
    }

    public void setListener(OnWifiClickListener listener) {
        this.listener = listener;
    }

    public AddWifiSetListAdapter(Context context, boolean decode) {
        this.hideSsid = decode;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Signal above 66 gives three bars, 34 to 66 gives two, and 33 or less gives one; for example,
     * 50 gives two bars.
     */
    private int getSignalIcon(int signal) {
        int icon = R.mipmap.ic_pair_signal_1;
        if (signal > 66) {
            icon = R.mipmap.ic_pair_signal_3;
        } else if (signal > 33) {
            icon = R.mipmap.ic_pair_signal_2;
        }
        return icon;
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        if (wifiList.size() > 0) {
            String name;

            if (hideSsid) {
                name = HexUtil.decode(wifiList.get(position).ssid);
            } else {
                name = wifiList.get(position).ssid;
            }

            holder.ssidText.setText(name);

            // Click handling, signal icon and lock icon are all set only when a listener is
            // registered. Without one, only the name is bound.
            if (listener != null) {
                // The lambda captures the position at bind time, so it reports that index until
                // the row is bound again.
                holder.root.setOnClickListener(v -> listener.onWifiClick(position, wifiList.get(position)));
                holder.signalIcon.setImageResource(getSignalIcon(wifiList.get(position).signal));
                if (wifiList.get(position).open == 0) {
                    holder.passwordIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.passwordIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_add_wifi_list_name, parent, false);
        return new WifiViewHolder(v);
    }

    public void setWifiList(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
        this.notifyDataSetChanged();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {
        TextView ssidText;
        RelativeLayout root;
        ImageView signalIcon;
        ImageView passwordIcon;

        public WifiViewHolder(View v) {
            super(v);
            ssidText = v.findViewById(R.id.tv_wifi_name);
            root = v.findViewById(R.id.item_wifi_name_root);
            signalIcon = v.findViewById(R.id.iv_image_wifi_status);
            passwordIcon = v.findViewById(R.id.iv_is_password);
        }
    }
}
