/*
 * Lists time zones with their district name and UTC offset text, and marks the selected one with a
 * visible check image and bold text. The list can be replaced, added to one item at a time or
 * cleared. Row clicks go to an optional OnTimezoneClickListener along with the bound position and
 * the item.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneInfoBean;

public class TimezoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty ArrayList; setTimezones may replace it with any list, and getItemCount
     * treats null as empty.
     */
    private List<TimeZoneInfoBean> timezones;
    private LayoutInflater inflater;
    private Context context;
    private OnTimezoneClickListener listener;

    public TimezoneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        timezones = new ArrayList<>();
    }

    public void addTimezone(TimeZoneInfoBean timeZone) {
        timezones.add(timeZone);
        // Announces only the new last slot, so the added row is inserted without rebinding the
        // others.
        notifyItemInserted(timezones.size() - 1);
    }

    public void setTimezones(List<TimeZoneInfoBean> timezones) {
        this.timezones = timezones;
        notifyDataSetChanged();
    }

    /**
     * Empties the list and notifies that the data set changed.
     */
    public void clear() {
        // Clears the current list object itself, which after setTimezones is the caller's list.
        timezones.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnTimezoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return timezones == null ? 0 : timezones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is read by the holder's adapter position, while the click listener reports the
        // position passed to this bind.
        final TimeZoneInfoBean timeZone = timezones.get(holder.getAdapterPosition());
        TimezoneViewHolder viewHolder = (TimezoneViewHolder) holder;
        viewHolder.getNameView().setText(timeZone.getDistrictName());
        viewHolder.getOffsetView().setText(timeZone.getTzUtc());
        // Click handling is attached only if a listener is already set; rows bound before
        // setListener have none until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position, timeZone);
                }
            });
        }

        // Both branches set visibility and typeface, because recycled views keep the styling of
        // the item they last showed; INVISIBLE keeps the check's space, so the text does not move.
        if (timeZone.isSelected()) {
            viewHolder.getSelectedView().setVisibility(View.VISIBLE);
            viewHolder.getNameView().setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.getOffsetView().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.getSelectedView().setVisibility(View.INVISIBLE);
            viewHolder.getNameView().setTypeface(Typeface.DEFAULT);
            viewHolder.getOffsetView().setTypeface(Typeface.DEFAULT);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_timezone, parent, false);
        return new TimezoneViewHolder(itemView);
    }


    private class TimezoneViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView offsetView;
        private ImageView selectedView;

        public TimezoneViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            offsetView = itemView.findViewById(R.id.tv_offset_time);
            selectedView = itemView.findViewById(R.id.iv_selected);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getOffsetView() {
            return offsetView;
        }

        public ImageView getSelectedView() {
            return selectedView;
        }
    }

    public interface OnTimezoneClickListener{
        void onItemClick(View v, int index, TimeZoneInfoBean timeZone);
    }
}
