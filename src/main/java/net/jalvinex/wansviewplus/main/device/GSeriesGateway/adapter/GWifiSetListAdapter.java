/*
 * Lists Wi-Fi networks from GatewayBean items, one row per entry, showing the SSID, a
 * signal-strength icon and a lock icon for secured networks. A tap on a row goes to an
 * OnWifiItemClickListener with the position and the bean. setGateways swaps the list and redraws
 * every row.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.GatewayBean;

public class GWifiSetListAdapter extends RecyclerView.Adapter<GWifiSetListAdapter.WifiViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<GatewayBean> gateways;

    private OnWifiItemClickListener onItemClickListener;

    public GWifiSetListAdapter(Context context, List<GatewayBean> gateways) {
        this.context = context;
        // The list must be given here, because getItemCount reads its size directly.
        this.gateways = gateways;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wifi_setting_list_name, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        if (gateways.size() > 0) {
            holder.ssidView.setText(gateways.get(position).ssid);
            if (null != onItemClickListener) {
                holder.rootView.setOnClickListener(v ->onItemClickListener.onItemClick(position,gateways.get(position)));
                holder.statusView.setImageResource(getSignalIcon(gateways.get(position).signal));
                // An open value of 0 marks a network that needs a password, so the lock icon
                // shows; INVISIBLE keeps the icon's space, so the row layout does not shift.
                if (gateways.get(position).open == 0) {
                    holder.passwordIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.passwordIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setGateways(List<GatewayBean> gateways) {
        this.gateways = gateways;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    public interface OnWifiItemClickListener{
        void onItemClick(int pos,GatewayBean gatewayBean);
    }

    public void setOnItemClickListener(OnWifiItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Maps signal to one of three bar icons: above 66 gives three bars, 34 to 66 gives two, and 33
     * or less gives one; for example, 50 gives the two-bar icon.
     */
    private int getSignalIcon(int signal) {
        if (signal > 66) {
            return R.mipmap.ic_pair_signal_3;
        } else if (signal > 33) {
            return R.mipmap.ic_pair_signal_2;
        } else {
            return R.mipmap.ic_pair_signal_1;
        }
    }

    /**
     * Holds each row's views, looked up once per inflated row.
     */
    class WifiViewHolder extends RecyclerView.ViewHolder {

        TextView ssidView;
        RelativeLayout rootView;
        ImageView statusView;
        ImageView passwordIcon;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidView = itemView.findViewById(R.id.tv_wifi_name);
            rootView = itemView.findViewById(R.id.item_wifi_name_root);
            statusView = itemView.findViewById(R.id.iv_image_wifi_status);
            passwordIcon = itemView.findViewById(R.id.iv_is_password);
        }
    }
}
