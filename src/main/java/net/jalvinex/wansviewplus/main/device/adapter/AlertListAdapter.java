/*
 * Shows at most five alarm events in a RecyclerView, each with a time, thumbnail, event-type label
 * and AI detection icons. setAlarms moves the given alarms into the adapter's own list, first
 * setting human, face, pet, package and vehicle flags on each bean from its cognitives.
 * onBindViewHolder turns those flags into icons and an optional single-type caption. Row clicks
 * and the more icon go to an AlarmActionListener as onItemSelected and onPlay. removeItem and
 * getAlarm work on the full list, which can be longer than the rows shown.
 */
package net.jalvinex.wansviewplus.main.device.adapter;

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

import app.util.UrlDomainReplacer;
import app.util.TimeUtils;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;

public class AlertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<AlarmBean> alarms;
    private boolean playable;
    private Context context;
    private boolean secondaryEnabled;

    public void removeItem(int position) {
        // Positions at or past the end are ignored. After a removal, rows from position on are
        // told to rebind with count size-1-position. For example, removing index 1 of 5 leaves 4
        // items and rebinds indices 1 and 2.
        if(alarms!=null && alarms.size()>position){
            alarms.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position,alarms.size()-1-position);
        }

    }

    public AlarmBean getAlarm(int position) {
        // Returns null when no alarm exists at that position, so callers must check the result.
        if(alarms!=null && position<alarms.size()) {
            return alarms.get(position);
        }else {
            return null;
        }
    }

    public void setAlarms(List<AlarmBean> alarms) {
        // Old rows are cleared and announced first; each new alarm is then announced with
        // notifyItemInserted at its own index.
        this.alarms.clear();
        this.notifyDataSetChanged();

        // The passed list must be non-null. It is only read, but its AlarmBean objects are changed
        // in place by the flag setting below.
        for (int i = 0; i < alarms.size(); i++) {
            AlarmBean alarmBean = alarms.get(i);
            // Type matching ignores case, so "Face" and "FACE" both set face. Flags are only set
            // to 1 here, never reset, so a bean passed twice keeps its earlier flags.
            if (alarmBean.cognitives!=null && alarmBean.cognitives.size()>0){
                for (AlarmBean.Cognitives cognitive : alarmBean.cognitives) {
                    if (TextUtils.equals(cognitive.type.toLowerCase(),"humanoid")){
                        alarmBean.human=1;
                    }
                    if (TextUtils.equals(cognitive.type.toLowerCase(),"face")){
                        alarmBean.face=1;
                    }
                    if (TextUtils.equals(cognitive.type.toLowerCase(),"pet")){
                        alarmBean.pet=1;
                    }
                    if (TextUtils.equals(cognitive.type.toLowerCase(),"package")){
                        alarmBean._package=1;
                    }
                    if (TextUtils.equals(cognitive.type.toLowerCase(),"vehicle")){
                        alarmBean.vehicle=1;
                    }
                }
            }

            this.alarms.add(alarmBean);
            notifyItemInserted(i);
        }
    }

    public AlertListAdapter(Context context, boolean secondaryEnabler) {
        this.context = context;
        this.secondaryEnabled = secondaryEnabler;
        inflater = LayoutInflater.from(context);
        alarms = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (alarms == null) {
            return 0;
        }
        // Caps the rows at five: 3 alarms show 3 rows, 8 alarms show 5.
        return alarms.size() <= 5 ? alarms.size() : 5;
    }

    private AlarmActionListener alarmActionListener;

    public void setListener(AlarmActionListener listener) {
        this.alarmActionListener = listener;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        AlarmBean alarm = alarms.get(h.getAdapterPosition());
        AlarmViewHolder holder = (AlarmViewHolder) h;
        AlarmViewHolder.getDateText(holder).setText(TimeUtils.formatTime(alarm.ctime));
        // images must hold at least one entry. Its first entry is both the thumbnail and the URL
        // later passed to onPlay.
        AlarmBean.ItemInfoBean itemInfoBean = alarm.images.get(0);
        // When the URL domain has been replaced, the thumbnail URL is rewritten and loaded with
        // displayImage. Otherwise the stored URL goes to loadImage.
        if (UrlDomainReplacer.isDomainReplaced()) {
            ImageLoader.getInstance().displayImage(context, UrlDomainReplacer.replaceDomain(itemInfoBean.url), AlarmViewHolder.getThumbnail(holder));
        } else {
            ImageLoader.getInstance().loadImage(context, itemInfoBean.url, AlarmViewHolder.getThumbnail(holder));
        }

        // The play overlay shows only when playing is enabled and the first av entry has a
        // non-empty URL.
        if (playable && alarm.avs != null && alarm.avs.size() > 0 && !TextUtils.isEmpty(alarm.avs.get(0).url)) {
            AlarmViewHolder.getPlayingContainer(holder).setVisibility(View.VISIBLE);
        } else {
            AlarmViewHolder.getPlayingContainer(holder).setVisibility(View.GONE);
        }
        AlarmViewHolder.getPlayingIcon(holder).setImageResource(R.mipmap.ic_play_white);
        AlarmViewHolder.getDateText(holder).setTextColor(context.getResources().getColor(R.color.gray_first));
        //点击整个条目选中或取消
        AlarmViewHolder.getItemView(holder).setOnClickListener(view -> handleItemClick(h, view));
        // The label defaults to the motion event text. The type codes are checked first, and
        // triggerSource is checked only when type matches none of them. For example, type 4030
        // with triggerSource 2 shows as tamper.
        String typeString = context.getResources().getString(R.string.alert_motion_event);
        if (TextUtils.equals(alarm.type, "5010")) {
            typeString = context.getResources().getString(R.string.alert_motion_event);
        }else if (TextUtils.equals(alarm.type,"5012")){
            typeString=context.getResources().getString(R.string.set_sound_alert);
        }else if (TextUtils.equals(alarm.type,"5013")){
            typeString=context.getResources().getString(R.string.alert_motion_event)+" | "+context.getResources().getString(R.string.set_sound_alert);
        }
        else if (TextUtils.equals(alarm.type, "6010")) {
            typeString = context.getResources().getString(R.string.home_visitor_call);
        } else if (TextUtils.equals(alarm.type, "4030")) {
            typeString = context.getResources().getString(R.string.alert_tamper);
        }  else if (TextUtils.equals(alarm.triggerSource, "2")) {
            typeString = context.getResources().getString(R.string.home_visitor_call);
        }
        else if (TextUtils.equals(alarm.triggerSource,"4")){
            typeString=context.getResources().getString(R.string.alert_tamper);
        }
        AlarmViewHolder.getTypeText(holder).setText(typeString);

        // Each icon is set in both directions so a recycled row never keeps an icon from its
        // previous alarm. The face flag has no icon here.
        if (alarm.human == 1) {
            AlarmViewHolder.getHumanIcon(holder).setVisibility(View.VISIBLE);
        } else {
            AlarmViewHolder.getHumanIcon(holder).setVisibility(View.GONE);
        }
        if (alarm.pet == 1) {
            AlarmViewHolder.getPetIcon(holder).setVisibility(View.VISIBLE);
        } else {
            AlarmViewHolder.getPetIcon(holder).setVisibility(View.GONE);
        }

        if (alarm._package == 1) {
            AlarmViewHolder.getPackageIcon(holder).setVisibility(View.VISIBLE);
        } else {
            AlarmViewHolder.getPackageIcon(holder).setVisibility(View.GONE);
        }
        if (alarm.vehicle == 1) {
            AlarmViewHolder.getVehicleIcon(holder).setVisibility(View.VISIBLE);
        } else {
            AlarmViewHolder.getVehicleIcon(holder).setVisibility(View.GONE);
        }
        //存在AI内容才设置为可见
        if (alarm.getAiCount() > 0) {
            AlarmViewHolder.getSecondaryLayout(holder).setVisibility(View.VISIBLE);
            if (alarm.getAiCount() == 1) {
                AlarmViewHolder.getSecondaryText(holder).setVisibility(View.VISIBLE);
                if (alarm.human == 1) {
                    AlarmViewHolder.getSecondaryText(holder).setText(R.string.cloud_ai_type_human);
                } else if (alarm.pet == 1) {
                    AlarmViewHolder.getSecondaryText(holder).setText(R.string.cloud_ai_type_pet);
                } else if (alarm._package == 1) {
                    AlarmViewHolder.getSecondaryText(holder).setText(R.string.cloud_ai_type_package);
                } else if (alarm.vehicle == 1) {
                    AlarmViewHolder.getSecondaryText(holder).setText(R.string.cloud_ai_type_vehicle);
                } else {
                    AlarmViewHolder.getSecondaryText(holder).setVisibility(View.GONE);
                }
            } else {
                // With two or more types, only the icons show and the caption is hidden.
                AlarmViewHolder.getSecondaryText(holder).setVisibility(View.GONE);
            }

        } else {
            AlarmViewHolder.getSecondaryLayout(holder).setVisibility(View.GONE);
        }

        // The lambda captures this bind's alarm and thumbnail entry but reads the row position
        // from the holder at click time.
        AlarmViewHolder.getMoreIcon(holder).setOnClickListener(view -> handlePlayClick(alarm, h, itemInfoBean, view));

    }

    /**
     * Nothing happens without a listener. The first av URL goes as the second URL when avs is
     * non-empty; otherwise null is passed.
     */
    private void handlePlayClick(AlarmBean alarm, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean itemInfoBean, View v) {
        if (alarmActionListener != null) {
            if (alarm.avs != null && alarm.avs.size() > 0) {
                AlarmBean.ItemInfoBean secondInfo = alarm.avs.get(0);
                alarmActionListener.onPlay(holder.getAdapterPosition(), itemInfoBean.url, secondInfo.url, alarm.cts);
            } else {
                alarmActionListener.onPlay(holder.getAdapterPosition(), itemInfoBean.url, null, alarm.cts);
            }
        }
    }


    /**
     * item click handler
     *
     * @param viewHolder
     */
    private void handleItemClick(RecyclerView.ViewHolder viewHolder, View v) {
        // Position is read at click time, so it reflects removals since binding. It can be
        // RecyclerView.NO_POSITION while a layout is pending.
        if (alarmActionListener != null) {
            alarmActionListener.onItemSelected(viewHolder.getAdapterPosition());
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_item_alarm, parent, false);
        return new AlarmViewHolder(v);
    }

    /**
     * view holder for alarm list item view
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView thumbnail;
        private FrameLayout playingContainer;
        private ImageView playingIcon;
        private TextView dateText;
        private ImageView moreIcon;
        //AI detect content.
        private LinearLayout secondaryLayout;
        private TextView typeText;
        private ImageView humanIcon;
        private ImageView petIcon;
        private ImageView packageIcon;
        private ImageView vehicleIcon;
        private TextView secondaryText;

        static View getItemView(AlarmViewHolder holder) {
            return holder.itemView;
        }

        static FrameLayout getPlayingContainer(AlarmViewHolder holder) {
            return holder.playingContainer;
        }

        static ImageView getMoreIcon(AlarmViewHolder holder) {
            return holder.moreIcon;
        }

        static ImageView getPlayingIcon(AlarmViewHolder holder) {
            return holder.playingIcon;
        }

        static ImageView getThumbnail(AlarmViewHolder holder) {
            return holder.thumbnail;
        }

        static ImageView getHumanIcon(AlarmViewHolder holder) {
            return holder.humanIcon;
        }

        static ImageView getPackageIcon(AlarmViewHolder holder) {
            return holder.packageIcon;
        }

        static ImageView getPetIcon(AlarmViewHolder holder) {
            return holder.petIcon;
        }

        static ImageView getVehicleIcon(AlarmViewHolder holder) {
            return holder.vehicleIcon;
        }

        static LinearLayout getSecondaryLayout(AlarmViewHolder holder) {
            return holder.secondaryLayout;
        }

        static TextView getDateText(AlarmViewHolder holder) {
            return holder.dateText;
        }

        static TextView getTypeText(AlarmViewHolder holder) {
            return holder.typeText;
        }

        static TextView getSecondaryText(AlarmViewHolder holder) {
            return holder.secondaryText;
        }

        /**
         * Looks up each child view once, when the row is created, so binding does not search the
         * view tree again.
         */
        private AlarmViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            playingContainer = itemView.findViewById(R.id.fl_playing);
            playingIcon = itemView.findViewById(R.id.iv_playing);
            dateText = itemView.findViewById(R.id.tv_date);
            moreIcon = itemView.findViewById(R.id.iv_more);
            secondaryLayout = itemView.findViewById(R.id.ll_type_secondary);
            typeText = itemView.findViewById(R.id.tv_type);
            humanIcon = itemView.findViewById(R.id.iv_type_human);
            petIcon = itemView.findViewById(R.id.iv_type_pet);
            packageIcon = itemView.findViewById(R.id.iv_type_package);
            vehicleIcon = itemView.findViewById(R.id.iv_type_vehicle);
            secondaryText = itemView.findViewById(R.id.tv_type_secondary);
        }
    }


    /**
     * onPlay receives the row position, thumbnail URL, first av URL or null, and the alarm's cts
     * value.
     */
    public interface AlarmActionListener {
        void onItemSelected(int position);

        void onPlay(int position, String url, String urlSecond, String cts);
    }
}
