/*
 * Binds clip groups to replay rows showing a thumbnail, start date and time, and duration. The row
 * at playingPosition is highlighted only while playing is true. Clicks on a row or its select icon
 * go to onItemClick and onSelectClick with the holder and the position the row was bound at.
 * onItemClick keeps the tapped row's play icon in a one-slot array.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ImageLoader;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;

public class CloudItemAdapter extends RecyclerView.Adapter<CloudItemAdapter.CloudItemViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<GroupListBean.GroupInfo> items = new ArrayList<>();
    private boolean playing;
    /**
     * One slot holding the play icon of the most recently tapped row; onItemClick overwrites it.
     */
    private ImageView[] playIcons = new ImageView[1];
    /**
     * Compared with the holder's current adapter position, and only when playing is true.
     */
    private int playingPosition;

    private void onItemClick(CloudItemViewHolder holder, int position, View v) {
        playIcons[0] = holder.playStatusIcon;
    }

    private void onSelectClick(CloudItemViewHolder holder, int position, View v) {

    }

    @Override
    public void onBindViewHolder(@NonNull CloudItemViewHolder holder, int position) {
        ImageLoader.getInstance().display(context, items.get(position).intraPicture, holder.image);
        long startTime = items.get(position).tsStart;
        long endTime = items.get(position).tsEnd;
        // Date
        String date = TimeUtils.getDate(startTime);
        String time = TimeUtils.getTime(startTime);
        holder.dateText.setText(String.valueOf(TimeUtils.formatDisplayDate(date) + " " + time));
        // Time
        holder.timeText.setText(String.valueOf(TimeUtils.formatDuration(endTime - startTime)));
        // PlayStatus
        if (playing && playingPosition == holder.getAdapterPosition()) {
            holder.playStatusIcon.setImageResource(R.mipmap.ic_playing);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.playStatusIcon.setImageResource(R.mipmap.ic_play_white);
            holder.dateText.setTextColor(context.getResources().getColor(R.color.gray_first));
        }
        // The lambdas capture position at bind time, so the index passed stays as it was bound
        // until the row is rebound.
        holder.rootLayout.setOnClickListener(v -> onItemClick(holder, position, v));
        holder.selectIcon.setOnClickListener(v -> onSelectClick(holder, position, v));
    }

    @Override
    @androidx.annotation.NonNull
    public CloudItemViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery_replay, parent, false);
        return new CloudItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CloudItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView playStatusIcon;
        ImageView selectIcon;
        TextView dateText;
        TextView timeText;
        LinearLayout rootLayout;

        public CloudItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            playStatusIcon = itemView.findViewById(R.id.item_play_status);
            selectIcon = itemView.findViewById(R.id.item_select);
            dateText = itemView.findViewById(R.id.item_date);
            timeText = itemView.findViewById(R.id.item_time);
            rootLayout = itemView.findViewById(R.id.item_replay_root);
        }
    }
}
