/*
 * Shows a list of camera alarm records. Each row has a thumbnail, a time, a type label,
 * AI-detection icons and a play overlay. The adapter tracks one selected row and a shared playing
 * flag. Callers change the data with addAlarms, removeAlarm and clear, move the selection with
 * setSelectedPosition or a row tap, and report playback with markPlaying and markStopped. Each of
 * these updates the state fields and notifies only the affected rows. onBindViewHolder then
 * redraws a row from selectedPosition, playing and autoPlay, and row taps go to the two listener
 * interfaces with the first image URL and first clip URL.
 */
package net.jalvinex.wansviewplus.main.alert.adapter;

import android.animation.ValueAnimator;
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

import com.airbnb.lottie.LottieAnimationView;

import app.util.ImageLoader;
import app.util.TimeUtils;
import app.util.UrlDomainReplacer;

import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;

public class AlertListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resource lookups, colors and image loading.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first addAlarms call. After that it is the very list passed in, so later
     * adds, removes and clears also change the caller's list.
     */
    private List<AlarmBean> alarms;
    private OnPlayClickListener playListener;
    private OnMoreClickListener moreListener;
    /**
     * Index of the highlighted row, 0 by default. clear does not reset it, so it can point past
     * the end; getSelectedAlarm handles that case.
     */
    private int selectedPosition;
    /**
     * When false, unselected rows hide their play overlay and a playing selected row shows a
     * static icon instead of the animation.
     */
    private boolean autoPlay = true;
    /**
     * Only the selected row reads this flag. It is set by markPlaying and row taps, and cleared by
     * markStopped and clear.
     */
    private boolean playing = false;

    public AlertListDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The first call adopts the list and redraws everything. Later calls append and announce only
     * the new range; for example, 20 rows plus 10 new gives an insert at 20 with count 10. Passing
     * null on the first call leaves the adapter empty.
     */
    public void addAlarms(List<AlarmBean> alarms) {
        if (this.alarms == null) {
            this.alarms = alarms;
            notifyDataSetChanged();
        } else {
            int prevSize = this.alarms.size();
            this.alarms.addAll(alarms);
            notifyItemRangeInserted(prevSize, alarms.size());
        }
    }

    /**
     * Empties the list in place and resets the playing flag, but keeps selectedPosition.
     */
    public void clear() {
        if (alarms != null) {
            alarms.clear();
        }
        playing = false;
        notifyDataSetChanged();
    }

    /**
     * Negative or out-of-range positions are ignored. Removing a row above the selection
     * decrements selectedPosition, so the same alarm stays selected. Removing the selected row
     * keeps the index, so the following alarm becomes selected. Example: five rows with selection
     * 3, remove 1, and the selection becomes 2.
     */
    public void removeAlarm(int position) {
        if (position < 0) {
            return;
        }
        if (alarms != null && alarms.size() > position) {
            alarms.remove(position);
            if (position < selectedPosition) {
                selectedPosition--;
            }
            notifyItemRemoved(position);
            // Rows after the removed one shift up and are rebound so their highlight matches the
            // new indices. In the example above this is rows 1 to 3.
            notifyItemRangeChanged(position, alarms.size()-position);
            if (position == 0) {
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Falls back to the first alarm when the stored index is past the end, for example after
     * removals or a clear and refill. Returns null only when there are no alarms.
     */
    public AlarmBean getSelectedAlarm() {
        if (alarms == null || alarms.isEmpty()) {
            return null;
        } else if (alarms.size() <= selectedPosition) {
            return alarms.get(0);
        } else {
            return alarms.get(selectedPosition);
        }
    }

    /**
     * Returns null when no list is set or the position is at or past the end.
     */
    public AlarmBean getAlarm(int position) {
        if (alarms == null || position >= alarms.size()) {
            return null;
        } else {
            return alarms.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return alarms == null ? 0 : alarms.size();
    }

    public void setPlayListener(OnPlayClickListener listener) {
        playListener = listener;
    }

    public void setMoreListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    /**
     * Out-of-range positions are ignored. Both the old and the new row are rebound so the
     * highlight moves.
     */
    public void setSelectedPosition(int position) {
        if (alarms == null || alarms.size() <= position) {
            return;
        }
        int lastSelected = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(lastSelected);
        notifyItemChanged(this.selectedPosition);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The playing flag only affects the selected row, so only that row is rebound here and in
     * markStopped.
     */
    public void markPlaying() {
        playing = true;
        notifyItemChanged(selectedPosition);
    }

    public void markStopped() {
        playing = false;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlarmBean alarm = alarms.get(holder.getAdapterPosition());
        AlarmViewHolder vh = (AlarmViewHolder) holder;

        vh.getDateText().setText(TimeUtils.formatTime(alarm.ctime));
        // Binding reads images.get(0) here, so each alarm needs at least one image entry; an
        // empty clip list counts as no clip URL.
        AlarmBean.ItemInfoBean thumb = alarm.images.get(0);
        String clipUrl = (alarm.avs != null && alarm.avs.size() > 0) ? alarm.avs.get(0).url : null;
        // With domain replacement active, the thumbnail URL is rewritten and loaded through
        // displayImage. Otherwise the raw URL goes to loadImage.
        if (UrlDomainReplacer.isDomainReplaced()) {
            ImageLoader.getInstance().displayImage(context, UrlDomainReplacer.replaceDomain(thumb.url), vh.getThumbnailView());
        } else {
            ImageLoader.getInstance().loadImage(context, thumb.url, vh.getThumbnailView());
        }

        // Selected row: no clip hides the overlay. Playing with autoPlay shows the looping
        // animation, and playing without autoPlay shows the static playing icon. Not playing shows
        // the play icon. The date takes the primary color.
        if (selectedPosition == holder.getAdapterPosition()) {
            vh.getPlayingLayout().setVisibility(View.VISIBLE);
            if (playing) {
                if (TextUtils.isEmpty(clipUrl)) {
                    vh.getPlayingLayout().setVisibility(View.GONE);
                } else if (autoPlay) {
                    vh.getPlayingIcon().setVisibility(View.GONE);
                    vh.getPlayingAnimation().setVisibility(View.VISIBLE);
                    vh.getPlayingAnimation().playAnimation();
                } else {
                    vh.getPlayingIcon().setImageResource(R.mipmap.ic_playing);
                    vh.getPlayingIcon().setVisibility(View.VISIBLE);
                    vh.getPlayingAnimation().cancelAnimation();
                    vh.getPlayingAnimation().setVisibility(View.GONE);
                }
            } else {
                if (TextUtils.isEmpty(clipUrl)) {
                    vh.getPlayingLayout().setVisibility(View.GONE);
                } else {
                    vh.getPlayingLayout().setVisibility(View.VISIBLE);
                    vh.getPlayingIcon().setImageResource(R.mipmap.ic_play_white);
                    vh.getPlayingIcon().setVisibility(View.VISIBLE);
                    vh.getPlayingAnimation().cancelAnimation();
                    vh.getPlayingAnimation().setVisibility(View.GONE);
                }
            }
            vh.getDateText().setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Unselected rows show the play icon only when there is a clip and autoPlay is on;
            // otherwise the overlay is hidden. The date is gray.
            if (TextUtils.isEmpty(clipUrl)) {
                vh.getPlayingLayout().setVisibility(View.GONE);
            } else if (autoPlay) {
                vh.getPlayingLayout().setVisibility(View.VISIBLE);
                vh.getPlayingIcon().setImageResource(R.mipmap.ic_play_white);
                vh.getPlayingIcon().setVisibility(View.VISIBLE);
                vh.getPlayingAnimation().setVisibility(View.GONE);
                vh.getPlayingAnimation().cancelAnimation();
            } else {
                vh.getPlayingLayout().setVisibility(View.GONE);
            }
            vh.getDateText().setTextColor(context.getResources().getColor(R.color.gray_first));
        }
        // The handler captures this alarm and thumbnail at bind time, but reads the holder's
        // current position when tapped.
        vh.getRootView().setOnClickListener((v -> handlePlayClick(alarm, holder, thumb, v)));
        // alarm.type is checked first against the listed codes. triggerSource is checked only when
        // type matches none of them. The motion label is the default when neither matches, and
        // 5013 joins the motion and sound labels with " | ".
        String alarmType = context.getResources().getString(R.string.alert_motion_event);
        if (TextUtils.equals(alarm.type, "5010")) {
            alarmType = context.getResources().getString(R.string.alert_motion_event);
        } else if (TextUtils.equals(alarm.type, "5012")) {
            alarmType = context.getResources().getString(R.string.set_sound_alert);
        } else if (TextUtils.equals(alarm.type, "5013")) {
            alarmType = context.getResources().getString(R.string.alert_motion_event) + " | " + context.getResources().getString(R.string.set_sound_alert);
        } else if (TextUtils.equals(alarm.type, "6010")) {
            alarmType = context.getResources().getString(R.string.home_visitor_call);
        } else if (TextUtils.equals(alarm.type, "4030")) {
            alarmType = context.getResources().getString(R.string.alert_tamper);
        } else if (TextUtils.equals(alarm.triggerSource, "2")) {
            alarmType = context.getResources().getString(R.string.home_visitor_call);
        } else if (TextUtils.equals(alarm.triggerSource, "4")) {
            alarmType = context.getResources().getString(R.string.alert_tamper);
        }
        vh.getTypeText().setText(alarmType);

        // Each AI icon shows only when its flag equals 1, so several can be visible at once.
        if (alarm.human == 1) {
            vh.getHumanIcon().setVisibility(View.VISIBLE);
        } else {
            vh.getHumanIcon().setVisibility(View.GONE);
        }
        if (alarm.pet == 1) {
            vh.getPetIcon().setVisibility(View.VISIBLE);
        } else {
            vh.getPetIcon().setVisibility(View.GONE);
        }
        if (alarm._package == 1) {
            vh.getPackageIcon().setVisibility(View.VISIBLE);
        } else {
            vh.getPackageIcon().setVisibility(View.GONE);
        }
        if (alarm.vehicle == 1) {
            vh.getVehicleIcon().setVisibility(View.VISIBLE);
        } else {
            vh.getVehicleIcon().setVisibility(View.GONE);
        }

        // The secondary line appears when getAiCount() is positive. Its text shows only for a
        // count of exactly one and names the first set flag in the order human, pet, package,
        // vehicle. With two or more, only the icons describe the detections. A count of one with
        // no flag equal to 1 hides the text.
        if (alarm.getAiCount() > 0) {
            vh.getSecondaryTypeLayout().setVisibility(View.VISIBLE);
            if (alarm.getAiCount() == 1) {
                vh.getSecondaryTypeText().setVisibility(View.VISIBLE);
                if (alarm.human == 1) {
                    vh.getSecondaryTypeText().setText(R.string.cloud_ai_type_human);
                } else if (alarm.pet == 1) {
                    vh.getSecondaryTypeText().setText(R.string.cloud_ai_type_pet);
                } else if (alarm._package == 1) {
                    vh.getSecondaryTypeText().setText(R.string.cloud_ai_type_package);
                } else if (alarm.vehicle == 1) {
                    vh.getSecondaryTypeText().setText(R.string.cloud_ai_type_vehicle);
                } else {
                    vh.getSecondaryTypeText().setVisibility(View.GONE);
                }
            } else {
                vh.getSecondaryTypeText().setVisibility(View.GONE);
            }
        } else {
            vh.getSecondaryTypeLayout().setVisibility(View.GONE);
        }

        vh.getMoreIcon().setOnClickListener((v -> handleMoreClick(alarm, holder, thumb, v)));
    }

    /**
     * Does nothing without a play listener. Otherwise it reports the row with its first image URL
     * and first clip URL (null if none), sets playing, moves the selection to the tapped row and
     * rebinds both rows. playing is set even for a row without a clip, and binding then hides that
     * row's overlay.
     */
    private void handlePlayClick(AlarmBean alarm, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean firstImage, View v) {
        if (playListener != null) {
            if (alarm.avs != null && alarm.avs.size() > 0) {
                AlarmBean.ItemInfoBean firstAac = alarm.avs.get(0);
                playListener.onPlayClick(holder.getAdapterPosition(), firstImage.url, firstAac.url);
            } else {
                playListener.onPlayClick(holder.getAdapterPosition(), firstImage.url, null);
            }
            playing = true;
            int prevSelection = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(prevSelection);
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Does nothing without a more listener. Otherwise it reports the row, the first image URL, the
     * first clip URL or null, and alarm.cts as the alert time.
     */
    private void handleMoreClick(AlarmBean alarm, RecyclerView.ViewHolder holder, AlarmBean.ItemInfoBean firstImage, View v) {
        if (moreListener != null) {
            if (alarm.avs != null && alarm.avs.size() > 0) {
                AlarmBean.ItemInfoBean firstAac = alarm.avs.get(0);
                moreListener.onMoreClick(holder.getAdapterPosition(), firstImage.url, firstAac.url, alarm.cts);
            } else {
                moreListener.onMoreClick(holder.getAdapterPosition(), firstImage.url, null, alarm.cts);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses this one layout and one holder type, so the viewType argument is not
        // consulted.
        View layout = inflater.inflate(R.layout.layout_item_alarm_detail, viewGroup, false);
        return new AlarmViewHolder(layout);
    }

    /**
     * Looks up each row view once, so binding reuses the stored references.
     */
    private class AlarmViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView thumbnailView;
        private LottieAnimationView playingAnimation;
        private ImageView playingIcon;
        private TextView dateText;
        private ImageView moreIcon;
        private FrameLayout playingLayout;
        private LinearLayout secondaryTypeLayout;
        private TextView typeText;
        private TextView secondaryTypeText;
        private ImageView humanIcon;
        private ImageView petIcon;
        private ImageView packageIcon;
        private ImageView vehicleIcon;

        private AlarmViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            thumbnailView = rootView.findViewById(R.id.iv_thumbnail);
            playingAnimation = rootView.findViewById(R.id.lav_playing);
            playingIcon = rootView.findViewById(R.id.iv_playing);
            dateText = rootView.findViewById(R.id.tv_date);
            moreIcon = rootView.findViewById(R.id.iv_more);
            playingLayout = rootView.findViewById(R.id.fl_playing);
            secondaryTypeLayout = rootView.findViewById(R.id.ll_type_secondary);
            typeText = rootView.findViewById(R.id.tv_type);
            secondaryTypeText = rootView.findViewById(R.id.tv_type_secondary);
            humanIcon = rootView.findViewById(R.id.iv_type_human);
            petIcon = rootView.findViewById(R.id.iv_type_pet);
            packageIcon = rootView.findViewById(R.id.iv_type_package);
            vehicleIcon = rootView.findViewById(R.id.iv_type_vehicle);

            // After playAnimation the animation loops from the start until binding calls
            // cancelAnimation.
            playingAnimation.setRepeatMode(ValueAnimator.RESTART);
            playingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }

        private View getRootView() {
            return rootView;
        }

        private FrameLayout getPlayingLayout() {
            return playingLayout;
        }

        private ImageView getMoreIcon() {
            return moreIcon;
        }

        private ImageView getPlayingIcon() {
            return playingIcon;
        }

        private ImageView getThumbnailView() {
            return thumbnailView;
        }

        private ImageView getHumanIcon() {
            return humanIcon;
        }

        private ImageView getPackageIcon() {
            return packageIcon;
        }

        private ImageView getPetIcon() {
            return petIcon;
        }

        private ImageView getVehicleIcon() {
            return vehicleIcon;
        }

        private LottieAnimationView getPlayingAnimation() {
            return playingAnimation;
        }

        private LinearLayout getSecondaryTypeLayout() {
            return secondaryTypeLayout;
        }

        private TextView getDateText() {
            return dateText;
        }

        private TextView getTypeText() {
            return typeText;
        }

        private TextView getSecondaryTypeText() {
            return secondaryTypeText;
        }
    }

    /**
     * aacUrl is null when the alarm has no clip.
     */
    public interface OnPlayClickListener {
        void onPlayClick(int position, String imageUrl, String aacUrl);
    }

    public interface OnMoreClickListener {
        void onMoreClick(int position, String imageUrl, String aacUrl, String alertTime);
    }
}
