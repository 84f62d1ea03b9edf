/*
 * Holds the day's clip groups for the edit screen and keeps each group's selection flag, which the
 * activity reads to build download and delete requests. setGroups installs the list, row taps and
 * selectAll change selection, and removeSelected prunes the list after a successful delete. Each
 * row shows a thumbnail, start date and time, duration, and icons that follow the group's
 * isSelected state.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

public class BatteryCloudEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and stored by reference: setGroups keeps the caller's list object, and removeSelected
     * edits that same object in place.
     */
    public List<GroupListBean.GroupInfo> groups;
    private String selectedTime;

    public BatteryCloudEditAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
    }

    public void setGroups(List<GroupListBean.GroupInfo> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    public void removeSelected() {
        // Unselected groups are gathered first, then the existing list is cleared and refilled, so
        // the list object stays the same one the caller passed in.
        if (groups != null) {
            List<GroupListBean.GroupInfo> unselectedGroups = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                if (!groups.get(i).isSelected()) {
                    unselectedGroups.add(groups.get(i));
                }
            }
            groups.clear();
            groups.addAll(unselectedGroups);
            notifyDataSetChanged();
        }
    }

    public List<String> getSelectedStarts() {
        // Returns null for an empty adapter but an empty list when groups exist and none are
        // selected; the activity tells these two cases apart.
        if (groups == null || groups.size() == 0) return null;
        List<String> selectedStarts = new ArrayList<>();
        for (GroupListBean.GroupInfo item : groups) {
            if (item.isSelected()) {
                // Starts are sent as decimal strings of tsStart, for example 1700 becomes "1700".
                selectedStarts.add(String.valueOf(item.tsStart));
            }
        }
        return selectedStarts;
    }

    public List<GroupListBean.GroupInfo> getSelectedGroups() {
        // Same null versus empty-list rule as getSelectedStarts.
        if (groups == null || groups.size() == 0) return null;
        List<GroupListBean.GroupInfo> selectedGroups = new ArrayList<>();
        for (GroupListBean.GroupInfo item : groups) {
            if (item.isSelected()) {
                selectedGroups.add(item);
            }
        }
        return selectedGroups;
    }

    public void selectAll() {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                // Only sets flags; nothing here clears them, so repeated taps leave every group
                // selected.
                groups.get(i).setSelected(true);
                notifyItemChanged(i);
            }
        }
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The group is read at the holder's current adapter position, and the click listener below
        // keeps this same object.
        GroupListBean.GroupInfo info = groups.get(holder.getAdapterPosition());
        ImageLoader.getInstance().display(context, groups.get(position).intraPicture, ((ItemViewHolder) holder).thumbnail);
        long startTime = groups.get(position).tsStart;
        long endTime = groups.get(position).tsEnd;
        // Date
        String date = TimeUtils.getDate(startTime);
        String time = TimeUtils.getTime(startTime);
        ((ItemViewHolder) holder).dateText.setText(String.valueOf(TimeUtils.formatDisplayDate(date) + " " + time));
        // Time
        ((ItemViewHolder) holder).timeText.setText(String.valueOf(TimeUtils.formatDuration(endTime - startTime)));
        if (info.isSelected()) {
            ((ItemViewHolder) holder).selectedIcon.setImageResource(R.mipmap.ic_selected);
        } else {
            ((ItemViewHolder) holder).selectedIcon.setImageResource(R.mipmap.ic_unselected);
        }
        // This icon also follows the selection flag, so a selected row shows both the selected and
        // the playing image.
        if (info.isSelected) {
            ((ItemViewHolder) holder).playingIcon.setImageResource(R.mipmap.ic_playing);
        } else {
            ((ItemViewHolder) holder).playingIcon.setImageResource(R.mipmap.ic_play_white);
        }
        ((ItemViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setSelected() the row is rebound at its current position, so both icons
                // redraw from the item's new state.
                info.setSelected();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_alert_edit, parent, false);
        return new ItemViewHolder(itemView);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView selectedIcon;
        private ImageView thumbnail;
        private ImageView playingIcon;
        private TextView timeText;
        private TextView dateText;

        private ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
