/*
 * Binds gateway Camera entries into RecyclerView rows through the AbsWidgetLifeCycle hooks.
 * createViewHolder inflates the row and caches its views in GatewayViewHolder. bindViewHolder
 * fills in the title, a child-device count out of 4, the setting icon, a status badge chosen from
 * refreshStatus and onlineStatus, and a new-version dot. Tapping the card opens the gateway
 * settings for that device's deviceId. The Activity given to the constructor supplies the inflater
 * and string resources, and is the context for launching settings.
 */
package app.device.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.GatewaySettingActivity;
import net.jalvinex.wansviewplus.main.device.widget.AbsWidgetLifeCycle;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class GatewayDeviceAdapter extends AbsWidgetLifeCycle<Camera> {
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * The Activity is kept for string lookups and as the launch context, and the inflater is built
     * from it once.
     */
    public GatewayDeviceAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);

    }

    /**
     * Only camera.deviceId is passed on to the settings launch.
     */
    private void openGatewaySetting(Camera camera, View v) {
        GatewaySettingActivity.launch(activity, camera.deviceId);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the XML layout params while
        // RecyclerView attaches the row itself.
        return new GatewayViewHolder(inflater.inflate(R.layout.item_gateway_g_list, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull Camera device, int position, @NonNull RecyclerView.ViewHolder holder) {
        GatewayViewHolder gatewayViewHolder = (GatewayViewHolder) holder;
        // Only a null alias falls back to deviceId, so an empty alias is shown as an empty title.
        if (device.aliasName != null)
            gatewayViewHolder.getTitleText(gatewayViewHolder).setText(device.aliasName);
        else
            gatewayViewHolder.getTitleText(gatewayViewHolder).setText(device.deviceId);

        List<String> slaves = device.slaves;
        // The note reads "<label>:<count>/4". With 2 slaves it ends in ":2/4", and a null or empty
        // list gives ":0/4". The 4 is fixed text, and the count is the raw list size.
        if (slaves != null && slaves.size() > 0) {
            gatewayViewHolder.getNoteText(gatewayViewHolder).setText(String.format("%s:%s/4", activity.getString(R.string.set_child_device), device.slaves.size()));
        } else {
            gatewayViewHolder.getNoteText(gatewayViewHolder).setText(String.format("%s:0/4", activity.getString(R.string.set_child_device)));
        }
        // A new listener is set on every bind, so a recycled row opens settings for the device it
        // now shows.
        gatewayViewHolder.getCardRoot(gatewayViewHolder).setOnClickListener(v -> openGatewaySetting(device, v));
        // A refreshStatus of 0 gets the light icon, and any other value, such as 1 or 2, gets the
        // mid icon.
        if (device.refreshStatus == 0) {
            gatewayViewHolder.getSettingIcon(gatewayViewHolder).setImageResource(R.mipmap.ic_setting_light);
        } else {
            gatewayViewHolder.getSettingIcon(gatewayViewHolder).setImageResource(R.mipmap.ic_setting_mid);
        }
        // The status views are cleared first, so status values not handled below show no badge.
        gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.GONE);
        gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.VISIBLE);
        gatewayViewHolder.getStatusText(gatewayViewHolder).setText(null);
        gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(0);
        // The branches are tested in order, so refreshStatus 0 beats any onlineStatus. For
        // example, refreshStatus 0 with onlineStatus 4 shows connecting, not upgrading.
        if (device.refreshStatus == 0) {
            gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.GONE);
            gatewayViewHolder.getStatusText(gatewayViewHolder).setText(activity.getResources().getString(R.string.home_connecting));
            gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.VISIBLE);
            gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
        } else if (device.onlineStatus == 1) {
            gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.GONE);
            gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.VISIBLE);
            gatewayViewHolder.getStatusText(gatewayViewHolder).setText(activity.getResources().getString(R.string.home_offline));
            gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(R.drawable.shape_gray_thrid_fill_t80);
        } else if (device.onlineStatus == 4) {
            // While upgrading, the animation takes the place of the child-device note, which is
            // hidden.
            gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.VISIBLE);
            gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.GONE);
            gatewayViewHolder.getStatusText(gatewayViewHolder).setText(activity.getResources().getString(R.string.set_upgrading));
            gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
        } else if (device.onlineStatus == 2) {
            // With onlineStatus 2, only refreshStatus 1 or 2 update the status views. Any other
            // value leaves them cleared.
            if (device.refreshStatus == 1) {
                gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.VISIBLE);
                gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.GONE);
                gatewayViewHolder.getStatusText(gatewayViewHolder).setText(activity.getResources().getString(R.string.home_connecting));
                gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(R.drawable.shape_yellow_first_fill_t80);
            } else if (device.refreshStatus == 2) {
                gatewayViewHolder.getNoteText(gatewayViewHolder).setVisibility(View.VISIBLE);
                gatewayViewHolder.getAnimationView(gatewayViewHolder).setVisibility(View.GONE);
                gatewayViewHolder.getStatusText(gatewayViewHolder).setText(activity.getResources().getString(R.string.home_online));
                gatewayViewHolder.getStatusText(gatewayViewHolder).setBackgroundResource(R.drawable.shape_blue_fill_t80);
            }
        }
        // Both states are set explicitly so a recycled row never keeps the previous device's dot.
        if (device.showNewVersionHint()) {
            gatewayViewHolder.getDotView(gatewayViewHolder).setVisibility(View.VISIBLE);
        } else {
            gatewayViewHolder.getDotView(gatewayViewHolder).setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the row's views once at creation so each bind skips findViewById. Each static
     * getter takes the holder and returns its cached view.
     */
    class GatewayViewHolder extends RecyclerView.ViewHolder {
        private TextView noteText;
        private TextView titleText;
        private CardView cardRoot;
        private ImageView settingIcon;
        private View dotView;
        private TextView statusText;
        private LottieAnimationView animationView;

        public GatewayViewHolder(View view) {
            super(view);
            noteText = view.findViewById(R.id.tv_gateway_note_item);
            titleText = view.findViewById(R.id.tv_gateway_title_item);
            cardRoot = view.findViewById(R.id.cv_gateway_root);
            settingIcon = view.findViewById(R.id.iv_gateway_setting);
            dotView = view.findViewById(R.id.view_dot);
            statusText = view.findViewById(R.id.tv_device_status);
            animationView = view.findViewById(R.id.lav_animation);
        }

        static TextView getNoteText(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.noteText;
        }

        static CardView getCardRoot(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.cardRoot;
        }

        static TextView getTitleText(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.titleText;
        }

        static ImageView getSettingIcon(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.settingIcon;
        }

        static View getDotView(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.dotView;
        }

        static TextView getStatusText(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.statusText;
        }

        static LottieAnimationView getAnimationView(GatewayViewHolder gatewayViewHolder) {
            return gatewayViewHolder.animationView;
        }
    }
}
