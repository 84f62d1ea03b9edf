package net.jalvinex.wansviewplus.main.alert.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util.UrlDomainReplacer;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;

/**
 * Lists alarms for editing (multi-select) and marks the clip that is currently playing.
 */
public class AlertEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    public List<AlarmEditBean> items;

    private boolean selectable = true;
    private String playingCtime;

    public AlertEditAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Appends to the end and never replaces existing rows. Only alarms added after setPlayingCtime
     * are checked against it.
     */
    public void addAlarms(List<AlarmBean> alarms) {
        for (AlarmBean alarm : alarms) {
            AlarmEditBean item = new AlarmEditBean(alarm);
            if (TextUtils.equals(item.ctime, playingCtime)) {
                item.setPlaying(true);
            }
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Returns null when there are no rows at all, and an empty list when rows exist but none is
     * selected.
     */
    public List<String> getSelectedCts() {
        if (items == null || items.size() == 0) {
            return null;
        } else {
            List<String> selected = new ArrayList<>();
            for (AlarmEditBean item : items) {
                if (item.isSelected()) {
                    selected.add(item.cts);
                }
            }
            return selected;
        }
    }

    /**
     * Returns null for no rows and an empty list for no selection, the same as getSelectedCts.
     */
    public List<AlarmEditBean> getSelectedItems() {
        if (items == null || items.size() == 0) {
            return null;
        } else {
            List<AlarmEditBean> selected = new ArrayList<>();
            for (AlarmEditBean item : items) {
                if (item.isSelected()) {
                    selected.add(item);
                }
            }
            return selected;
        }
    }

    /**
     * Only sets items to selected and never clears any. Each row is refreshed on its own.
     */
    public void selectAll() {
        if (items == null) {
            return;
        } else {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(true);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * This does not touch rows already added, so call it before addAlarms for the marker to apply.
     */
    public void setPlayingCtime(String playingCtime) {
        this.playingCtime = playingCtime;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final AlertEditViewHolder holder = (AlertEditViewHolder) viewHolder;
        // The position is read from the holder, not the parameter.
        final AlarmEditBean alarm = items.get(holder.getAdapterPosition());

        holder.dateView.setText(TimeUtils.formatAlertTime(alarm.cdate + alarm.ctime));

        // Assumes at least one image per alarm; an empty list throws here.
        final AlarmBean.ItemInfoBean item = alarm.images.get(0);
        if (UrlDomainReplacer.isDomainReplaced()) {
            ImageLoader.getInstance().loadReplacedImage(context, UrlDomainReplacer.replaceDomain(item.url), holder.thumbnailView);
        } else {
            ImageLoader.getInstance().loadImage(context, item.url, holder.thumbnailView);
        }

        if (alarm.isSelected()) {
            holder.selectedView.setImageResource(R.mipmap.ic_selected);
        } else {
            holder.selectedView.setImageResource(R.mipmap.ic_unselected);
        }

        // An alarm without avs counts as having no clip URL. Resource 0 clears the play icon so a
        // recycled row does not show a stale one.
        if (alarm.avs == null || alarm.avs.isEmpty() || TextUtils.isEmpty(alarm.avs.get(0).url)) {
            holder.playingLayout.setVisibility(View.GONE);
            holder.playingView.setImageResource(0);
        } else {
            holder.playingLayout.setVisibility(View.VISIBLE);
            holder.playingView.setImageResource(R.mipmap.ic_play_white);
        }

        // triggerSource "2" gives the visitor call label, "4" gives tamper, and any other value,
        // including null, falls back to motion.
        if (!TextUtils.equals(alarm.triggerSource, "2")) {
            if (TextUtils.equals(alarm.triggerSource, "4")) {
                holder.typeView.setText(R.string.alert_tamper);
            } else {
                holder.typeView.setText(R.string.alert_motion_event);
            }
        } else {
            holder.typeView.setText(R.string.home_visitor_call);
        }

        // Each of the four AI flags shows its icon only when it equals exactly 1. Both branches
        // are set because rows are recycled.
        if (alarm.human == 1) {
            holder.humanView.setVisibility(View.VISIBLE);
        } else {
            holder.humanView.setVisibility(View.GONE);
        }

        if (alarm.pet == 1) {
            holder.petView.setVisibility(View.VISIBLE);
        } else {
            holder.petView.setVisibility(View.GONE);
        }

        if (alarm._package == 1) {
            holder.packageView.setVisibility(View.VISIBLE);
        } else {
            holder.packageView.setVisibility(View.GONE);
        }

        if (alarm.vehicle == 1) {
            holder.vehicleView.setVisibility(View.VISIBLE);
        } else {
            holder.vehicleView.setVisibility(View.GONE);
        }

        // The text label is shown only when getAiCount reports exactly one. The first flag equal
        // to 1 is checked in the order human, pet, package, vehicle.
        if (alarm.getAiCount() > 0) {
            holder.secondaryTypeLayout.setVisibility(View.VISIBLE);
            if (alarm.getAiCount() == 1) {
                holder.secondaryTypeView.setVisibility(View.VISIBLE);
                if (alarm.human == 1) {
                    holder.secondaryTypeView.setText(R.string.cloud_ai_type_human);
                } else if (alarm.pet == 1) {
                    holder.secondaryTypeView.setText(R.string.cloud_ai_type_pet);
                } else if (alarm._package == 1) {
                    holder.secondaryTypeView.setText(R.string.cloud_ai_type_package);
                } else if (alarm.vehicle == 1) {
                    holder.secondaryTypeView.setText(R.string.cloud_ai_type_vehicle);
                } else {
                    // The count said one, but none of the four flags is set, so the label is
                    // hidden.
                    holder.secondaryTypeView.setVisibility(View.GONE);
                }
            } else {
                holder.secondaryTypeView.setVisibility(View.GONE);
            }
        } else {
            holder.secondaryTypeLayout.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time because the row may have moved since it
                // was bound.
                alarm.setSelected();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_alert_edit, viewGroup, false);
        return new AlertEditViewHolder(view);
    }

    private class AlertEditViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView thumbnailView;
        private ImageView playingView;
        private TextView dateView;
        private ImageView selectedView;
        private FrameLayout playingLayout;
        private LinearLayout secondaryTypeLayout;
        private TextView typeView;
        private ImageView humanView;
        private ImageView petView;
        private ImageView packageView;
        private ImageView vehicleView;
        private TextView secondaryTypeView;

        private AlertEditViewHolder(View view) {
            super(view);
            rootView = view;
            thumbnailView = rootView.findViewById(R.id.iv_thumbnail);
            playingView = rootView.findViewById(R.id.iv_playing);
            dateView = rootView.findViewById(R.id.tv_date);
            selectedView = rootView.findViewById(R.id.iv_selected);
            playingLayout = rootView.findViewById(R.id.fl_playing);
            secondaryTypeLayout = rootView.findViewById(R.id.ll_type_secondary);
            typeView = rootView.findViewById(R.id.tv_type);
            humanView = rootView.findViewById(R.id.iv_type_human);
            petView = rootView.findViewById(R.id.iv_type_pet);
            packageView = rootView.findViewById(R.id.iv_type_package);
            vehicleView = rootView.findViewById(R.id.iv_type_vehicle);
            secondaryTypeView = rootView.findViewById(R.id.tv_type_secondary);
        }
    }
}
