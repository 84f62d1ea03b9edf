package net.jalvinex.wansviewplus.main.alert.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AnalyticsHelper;
import app.util.ImageLoader;
import app.util.TimeUtils;
import util.ToastUtil;
import app.util.UrlDomainReplacer;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

/**
 * Shows one row per device (keyed by did), each with its latest alarm thumbnail, device name, time
 * and unread dot.
 */
public class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public List<AlarmBean> alarms;

    public AlertAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        alarms = new ArrayList<>();
    }

    /**
     * Removes only the first row whose did matches. Because upsertAlarm keeps a single row per
     * did, that is the only one. An empty or null list is a no-op.
     */
    public void removeAlarm(final String did) {
        if (alarms == null || alarms.size() <= 0) {
            return;
        }
        for (int i = 0; i < alarms.size(); i++) {
            if (TextUtils.equals(alarms.get(i).did, did)) {
                alarms.remove(i);
                notifyItemRemoved(i);
                notifyItemRangeChanged(i, alarms.size() - 1 - i);
                return;
            }
        }
    }

    public void setAlarms(List<AlarmBean> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row for the same did in place, or appends a new row at the end. This keeps at
     * most one alarm per device in the list.
     */
    public void upsertAlarm(AlarmBean alarm) {
        for (int i = 0; i < alarms.size(); i++) {
            if (TextUtils.equals(alarms.get(i).did, alarm.did)) {
                alarms.set(i, alarm);
                notifyItemChanged(i);
                return;
            }
        }
        alarms.add(alarm);
        notifyItemInserted(alarms.size() - 1);
    }

    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is read from the holder rather than the parameter.
        final AlarmBean alarm = alarms.get(holder.getAdapterPosition());

        final Camera camera = MainApplication.getInstance().getDeviceCache().get(alarm.did);
        ((AlertViewHolder) holder).titleView.setText(
                DeviceInfoDictionary.getNameByDevice(camera));
        ((AlertViewHolder) holder).dateView.setText(TimeUtils.formatInboxTime(alarm.cdate + alarm.ctime));
        // Both branches set visibility explicitly because recycled rows keep the previous row's
        // state.
        if (MainApplication.getInstance().getAlarmCountCache().hasUnread(alarm.did)) {
            ((AlertViewHolder) holder).dotView.setVisibility(View.VISIBLE);
        } else {
            ((AlertViewHolder) holder).dotView.setVisibility(View.GONE);
        }
        // Every alarm must carry at least one image; an empty images list throws here.
        final AlarmBean.ItemInfoBean item = alarm.images.get(0);
        if(UrlDomainReplacer.isDomainReplaced()){
            ImageLoader.getInstance().loadReplacedImage(context, UrlDomainReplacer.replaceDomain(item.url), ((AlertViewHolder) holder).thumbnailView);
        }else{
            ImageLoader.getInstance().loadImage(context, item.url, ((AlertViewHolder) holder).thumbnailView);
        }
        ((AlertViewHolder) holder).thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device lookup ran at bind time, so a camera missing from the cache then
                // stays null for this row's clicks. The toast is anchored on the dot view.
                if (camera == null) {
                    ToastUtil.show(((AlertViewHolder) holder).dotView, R.string.device_unknow);
                } else if (camera.refreshStatus == 2 || camera.refreshStatus == 1) {
                    // details are only opened for devices in refresh state 2 or 1
                    AlertDetailActivity.start(context, alarm.did);
                }
                // The click is logged even when no detail screen opens.
                AnalyticsHelper.getInstance(context).logEvent(AnalyticsHelper.EVENT_ALERT_CLICK, 1);
            }
        });
        ((AlertViewHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the thumbnail click so both targets behave the same.
                if (camera == null) {
                    ToastUtil.show(((AlertViewHolder) holder).dotView, R.string.device_unknow);
                } else if (camera.refreshStatus == 2 || camera.refreshStatus == 1) {
                    AlertDetailActivity.start(context, alarm.did);
                }
                AnalyticsHelper.getInstance(context).logEvent(AnalyticsHelper.EVENT_ALERT_CLICK, 1);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.layout_inbox_alarm, viewGroup, false);
        return new AlertViewHolder(view);
    }

    private class AlertViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout moreLayout;
        private ImageView thumbnailView;
        private ImageView dotView;
        private TextView titleView;
        private TextView dateView;

        public AlertViewHolder(View itemView) {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.ll_more);
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            dotView = itemView.findViewById(R.id.iv_dot);
            titleView = itemView.findViewById(R.id.tv_tittle);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }
}
