/*
 * Binds the views of the activity_device_detail_new layout to typed, final fields so callers can
 * reach them without repeated lookups. Both inflate overloads inflate that layout and hand its
 * root to bind. bind finds each required child by id and wraps each included sub-layout in its own
 * binding class. Only after every lookup succeeds does it build the instance through the private
 * constructor. After that the instance never changes, and getRoot returns the FrameLayout at the
 * top of the tree. A tree that lacks any required id fails inside bind with an exception naming
 * that id, not later when the field is used.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. Every field is final
 * and set once in the constructor, so one instance refers to exactly one view tree, and a newly
 * inflated layout needs a new instance from inflate or bind.
 */
public final class ActivityDeviceDetailNewBinding implements ViewBinding {
    /**
     * Top of the view tree. It is private and reached through getRoot, and it is typed as
     * FrameLayout because bind casts the view it is given to that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout cloudEmptyContent;

    @NonNull
    public final FrameLayout flAd;

    /**
     * Typed as CardView even though the neighbouring fl fields are FrameLayout; the type comes
     * from the layout rather than the name, so code must not treat this one as a FrameLayout.
     */
    @NonNull
    public final CardView flContentBottom;

    @NonNull
    public final FrameLayout flContentMiddle;

    @NonNull
    public final FrameLayout flContentTop;

    @NonNull
    public final ImageView imageGoLive;

    @NonNull
    public final ImageView imageGoReplay;

    @NonNull
    public final ImageView ivMiddleLastClip;

    @NonNull
    public final ImageView ivMiddleNextClip;

    @NonNull
    public final ImageView ivMiddlePlay;

    @NonNull
    public final ImageView ivMiddleSnapshot;

    @NonNull
    public final ImageView ivMiddleSnapshotReplay;

    @NonNull
    public final ImageView ivMiddleSpeak;

    @NonNull
    public final ImageView ivMiddleVideo;

    @NonNull
    public final ImageView ivMiddleVoice;

    @NonNull
    public final ImageView ivMiddleVoiceReplay;

    @NonNull
    public final ImageView ivWifiSignal;

    @NonNull
    public final LottieAnimationView lavLastClip;

    /**
     * Included sub-layouts are held as their own binding objects rather than as plain views. Their
     * children are reached through one more level: this field first, then that binding's own
     * fields.
     */
    @NonNull
    public final LayoutCameraCommonBinding layoutCameraCommon;

    @NonNull
    public final LayoutCameraHibernateBinding layoutCameraHibernate;

    @NonNull
    public final LayoutCameraLiveBinding layoutCameraLive;

    @NonNull
    public final LayoutCameraLiveFullscreenBinding layoutCameraLiveFullscreen;

    @NonNull
    public final LayoutCameraLiveFullscreenUniqueBinding layoutCameraLiveFullscreenUnique;

    @NonNull
    public final LayoutCameraOffBinding layoutCameraOff;

    @NonNull
    public final LayoutCameraOfflineBinding layoutCameraOffline;

    @NonNull
    public final LayoutCameraReplayBinding layoutCameraReplay;

    @NonNull
    public final LayoutCameraReplayFullscreenBinding layoutCameraReplayFullscreen;

    @NonNull
    public final LayoutCameraReplayFullscreenUniqueBinding layoutCameraReplayFullscreenUnique;

    @NonNull
    public final LayoutCloudEmptyBinding layoutCloudEmpty;

    @NonNull
    public final LayoutCloudNotJoinBinding layoutCloudNotJoin;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final FrameLayout layoutControlContent;

    @NonNull
    public final FrameLayout layoutControlNav;

    @NonNull
    public final RelativeLayout layoutGoLive;

    @NonNull
    public final RelativeLayout layoutGoReplay;

    @NonNull
    public final LayoutLiveNoRecordBinding layoutLiveNoRecord;

    @NonNull
    public final ConstraintLayout layoutLiveTimeline;

    @NonNull
    public final LayoutLocalEmptyBinding layoutLocalEmpty;

    @NonNull
    public final LayoutLocalNotLanBinding layoutLocalNotLan;

    @NonNull
    public final LayoutOfflineBinding layoutOffline;

    @NonNull
    public final LinearLayout layoutSignal;

    @NonNull
    public final ReplayTimeAxisView liveReplayTimeline;

    @NonNull
    public final LinearLayout llMiddleAction;

    @NonNull
    public final LinearLayout llMiddleActionReplay;

    @NonNull
    public final SwipeRefreshLayout srlLiveTimeline;

    @NonNull
    public final TextView tvRate;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameter order must match the argument list in bind exactly: many parameters
     * share a type, so a swapped pair would still compile but bind the wrong views.
     */
    private ActivityDeviceDetailNewBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout cloudEmptyContent,
            @NonNull FrameLayout flAd,
            @NonNull CardView flContentBottom,
            @NonNull FrameLayout flContentMiddle,
            @NonNull FrameLayout flContentTop,
            @NonNull ImageView imageGoLive,
            @NonNull ImageView imageGoReplay,
            @NonNull ImageView ivMiddleLastClip,
            @NonNull ImageView ivMiddleNextClip,
            @NonNull ImageView ivMiddlePlay,
            @NonNull ImageView ivMiddleSnapshot,
            @NonNull ImageView ivMiddleSnapshotReplay,
            @NonNull ImageView ivMiddleSpeak,
            @NonNull ImageView ivMiddleVideo,
            @NonNull ImageView ivMiddleVoice,
            @NonNull ImageView ivMiddleVoiceReplay,
            @NonNull ImageView ivWifiSignal,
            @NonNull LottieAnimationView lavLastClip,
            @NonNull LayoutCameraCommonBinding layoutCameraCommon,
            @NonNull LayoutCameraHibernateBinding layoutCameraHibernate,
            @NonNull LayoutCameraLiveBinding layoutCameraLive,
            @NonNull LayoutCameraLiveFullscreenBinding layoutCameraLiveFullscreen,
            @NonNull LayoutCameraLiveFullscreenUniqueBinding layoutCameraLiveFullscreenUnique,
            @NonNull LayoutCameraOffBinding layoutCameraOff,
            @NonNull LayoutCameraOfflineBinding layoutCameraOffline,
            @NonNull LayoutCameraReplayBinding layoutCameraReplay,
            @NonNull LayoutCameraReplayFullscreenBinding layoutCameraReplayFullscreen,
            @NonNull LayoutCameraReplayFullscreenUniqueBinding layoutCameraReplayFullscreenUnique,
            @NonNull LayoutCloudEmptyBinding layoutCloudEmpty,
            @NonNull LayoutCloudNotJoinBinding layoutCloudNotJoin,
            @NonNull LinearLayout layoutContent,
            @NonNull FrameLayout layoutControlContent,
            @NonNull FrameLayout layoutControlNav,
            @NonNull RelativeLayout layoutGoLive,
            @NonNull RelativeLayout layoutGoReplay,
            @NonNull LayoutLiveNoRecordBinding layoutLiveNoRecord,
            @NonNull ConstraintLayout layoutLiveTimeline,
            @NonNull LayoutLocalEmptyBinding layoutLocalEmpty,
            @NonNull LayoutLocalNotLanBinding layoutLocalNotLan,
            @NonNull LayoutOfflineBinding layoutOffline,
            @NonNull LinearLayout layoutSignal,
            @NonNull ReplayTimeAxisView liveReplayTimeline,
            @NonNull LinearLayout llMiddleAction,
            @NonNull LinearLayout llMiddleActionReplay,
            @NonNull SwipeRefreshLayout srlLiveTimeline,
            @NonNull TextView tvRate) {
        // Plain assignments with no checks. The NonNull annotations are not enforced at runtime,
        // so the guarantee that no field is null rests entirely on bind.
        this.rootView = rootView;
        this.cloudEmptyContent = cloudEmptyContent;
        this.flAd = flAd;
        this.flContentBottom = flContentBottom;
        this.flContentMiddle = flContentMiddle;
        this.flContentTop = flContentTop;
        this.imageGoLive = imageGoLive;
        this.imageGoReplay = imageGoReplay;
        this.ivMiddleLastClip = ivMiddleLastClip;
        this.ivMiddleNextClip = ivMiddleNextClip;
        this.ivMiddlePlay = ivMiddlePlay;
        this.ivMiddleSnapshot = ivMiddleSnapshot;
        this.ivMiddleSnapshotReplay = ivMiddleSnapshotReplay;
        this.ivMiddleSpeak = ivMiddleSpeak;
        this.ivMiddleVideo = ivMiddleVideo;
        this.ivMiddleVoice = ivMiddleVoice;
        this.ivMiddleVoiceReplay = ivMiddleVoiceReplay;
        this.ivWifiSignal = ivWifiSignal;
        this.lavLastClip = lavLastClip;
        this.layoutCameraCommon = layoutCameraCommon;
        this.layoutCameraHibernate = layoutCameraHibernate;
        this.layoutCameraLive = layoutCameraLive;
        this.layoutCameraLiveFullscreen = layoutCameraLiveFullscreen;
        this.layoutCameraLiveFullscreenUnique = layoutCameraLiveFullscreenUnique;
        this.layoutCameraOff = layoutCameraOff;
        this.layoutCameraOffline = layoutCameraOffline;
        this.layoutCameraReplay = layoutCameraReplay;
        this.layoutCameraReplayFullscreen = layoutCameraReplayFullscreen;
        this.layoutCameraReplayFullscreenUnique = layoutCameraReplayFullscreenUnique;
        this.layoutCloudEmpty = layoutCloudEmpty;
        this.layoutCloudNotJoin = layoutCloudNotJoin;
        this.layoutContent = layoutContent;
        this.layoutControlContent = layoutControlContent;
        this.layoutControlNav = layoutControlNav;
        this.layoutGoLive = layoutGoLive;
        this.layoutGoReplay = layoutGoReplay;
        this.layoutLiveNoRecord = layoutLiveNoRecord;
        this.layoutLiveTimeline = layoutLiveTimeline;
        this.layoutLocalEmpty = layoutLocalEmpty;
        this.layoutLocalNotLan = layoutLocalNotLan;
        this.layoutOffline = layoutOffline;
        this.layoutSignal = layoutSignal;
        this.liveReplayTimeline = liveReplayTimeline;
        this.llMiddleAction = llMiddleAction;
        this.llMiddleActionReplay = llMiddleActionReplay;
        this.srlLiveTimeline = srlLiveTimeline;
        this.tvRate = tvRate;
    }

    /**
     * Returns the same FrameLayout object that bind received, so changes made through it show
     * directly in the live view tree.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent-less form: the root is not attached, and its layout attributes get no parent to
     * resolve against. The caller must therefore place getRoot into a container itself.
     */
    @NonNull
    public static ActivityDeviceDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must not be null when attachToParent is true, because parent.addView is
     * then called on it directly.
     */
    @NonNull
    public static ActivityDeviceDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot set to false even when attaching, so the returned view is
        // always the layout root and never the parent. When a parent is given, it still supplies
        // the layout params for that root.
        View root = inflater.inflate(R.layout.activity_device_detail_new, parent, false);
        // Attaching by hand after inflation keeps a single path into bind, so bind always receives
        // the layout root and its final cast to FrameLayout lines up with the layout's top view.
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view surfaces here as the exception thrown by bind. If attachToParent was
        // true, the inflated view is already inside parent by that point.
        return bind(root);
    }

    /**
     * Accepts any tree that holds the required ids below rootView, not only one made by inflate.
     * Lookups go through ViewBindings.findChildViewById, which searches the descendants of
     * rootView, and rootView itself must be a FrameLayout because it is cast at the end.
     */
    @NonNull
    public static ActivityDeviceDetailNewBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one aborts with its id.
        int id;
        // Leaving the labelled block with a break skips the return and falls through to the error
        // code below. id is always assigned before its lookup, so at that point it still holds the
        // id that was not found.
        missingId:
        {
            // Checks run in alphabetical order of the id names, so when several are missing the
            // message names the alphabetically first. For example, with both fl_ad and tv_rate
            // absent, the error reports fl_ad and tv_rate is never looked up.
            id = R.id.cloud_empty_content;
            // The declared type of the local fixes the cast applied to the generic lookup result.
            // A view of another class under this id therefore throws ClassCastException here
            // instead of being reported as missing.
            FrameLayout cloudEmptyContent = ViewBindings.findChildViewById(rootView, id);
            if (cloudEmptyContent == null) {
                break missingId;
            }

            id = R.id.fl_ad;
            FrameLayout flAd = ViewBindings.findChildViewById(rootView, id);
            if (flAd == null) {
                break missingId;
            }

            id = R.id.fl_content_bottom;
            CardView flContentBottom = ViewBindings.findChildViewById(rootView, id);
            if (flContentBottom == null) {
                break missingId;
            }

            id = R.id.fl_content_middle;
            FrameLayout flContentMiddle = ViewBindings.findChildViewById(rootView, id);
            if (flContentMiddle == null) {
                break missingId;
            }

            id = R.id.fl_content_top;
            FrameLayout flContentTop = ViewBindings.findChildViewById(rootView, id);
            if (flContentTop == null) {
                break missingId;
            }

            id = R.id.image_go_live;
            ImageView imageGoLive = ViewBindings.findChildViewById(rootView, id);
            if (imageGoLive == null) {
                break missingId;
            }

            id = R.id.image_go_replay;
            ImageView imageGoReplay = ViewBindings.findChildViewById(rootView, id);
            if (imageGoReplay == null) {
                break missingId;
            }

            id = R.id.iv_middle_last_clip;
            ImageView ivMiddleLastClip = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleLastClip == null) {
                break missingId;
            }

            id = R.id.iv_middle_next_clip;
            ImageView ivMiddleNextClip = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleNextClip == null) {
                break missingId;
            }

            id = R.id.iv_middle_play;
            ImageView ivMiddlePlay = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddlePlay == null) {
                break missingId;
            }

            id = R.id.iv_middle_snapshot;
            ImageView ivMiddleSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleSnapshot == null) {
                break missingId;
            }

            id = R.id.iv_middle_snapshot_replay;
            ImageView ivMiddleSnapshotReplay = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleSnapshotReplay == null) {
                break missingId;
            }

            id = R.id.iv_middle_speak;
            ImageView ivMiddleSpeak = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleSpeak == null) {
                break missingId;
            }

            id = R.id.iv_middle_video;
            ImageView ivMiddleVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleVideo == null) {
                break missingId;
            }

            id = R.id.iv_middle_voice;
            ImageView ivMiddleVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleVoice == null) {
                break missingId;
            }

            id = R.id.iv_middle_voice_replay;
            ImageView ivMiddleVoiceReplay = ViewBindings.findChildViewById(rootView, id);
            if (ivMiddleVoiceReplay == null) {
                break missingId;
            }

            id = R.id.iv_wifi_signal;
            ImageView ivWifiSignal = ViewBindings.findChildViewById(rootView, id);
            if (ivWifiSignal == null) {
                break missingId;
            }

            id = R.id.lav_last_clip;
            LottieAnimationView lavLastClip = ViewBindings.findChildViewById(rootView, id);
            if (lavLastClip == null) {
                break missingId;
            }

            id = R.id.layout_camera_common;
            // An included layout is looked up as a plain View under its include id, then handed to
            // its own binding class, which checks the views inside it.
            View layoutCameraCommon = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraCommon == null) {
                break missingId;
            }
            // The nested bind runs as soon as its root is found and before any later id here is
            // checked. Anything it throws for its own contents therefore leaves this method before
            // the remaining lookups run.
            LayoutCameraCommonBinding binding_layoutCameraCommon = LayoutCameraCommonBinding.bind(layoutCameraCommon);

            id = R.id.layout_camera_hibernate;
            View layoutCameraHibernate = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraHibernate == null) {
                break missingId;
            }
            LayoutCameraHibernateBinding binding_layoutCameraHibernate = LayoutCameraHibernateBinding.bind(layoutCameraHibernate);

            id = R.id.layout_camera_live;
            View layoutCameraLive = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraLive == null) {
                break missingId;
            }
            LayoutCameraLiveBinding binding_layoutCameraLive = LayoutCameraLiveBinding.bind(layoutCameraLive);

            id = R.id.layout_camera_live_fullscreen;
            View layoutCameraLiveFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraLiveFullscreen == null) {
                break missingId;
            }
            LayoutCameraLiveFullscreenBinding binding_layoutCameraLiveFullscreen = LayoutCameraLiveFullscreenBinding.bind(layoutCameraLiveFullscreen);

            id = R.id.layout_camera_live_fullscreen_unique;
            View layoutCameraLiveFullscreenUnique = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraLiveFullscreenUnique == null) {
                break missingId;
            }
            LayoutCameraLiveFullscreenUniqueBinding binding_layoutCameraLiveFullscreenUnique = LayoutCameraLiveFullscreenUniqueBinding.bind(layoutCameraLiveFullscreenUnique);

            id = R.id.layout_camera_off;
            View layoutCameraOff = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraOff == null) {
                break missingId;
            }
            LayoutCameraOffBinding binding_layoutCameraOff = LayoutCameraOffBinding.bind(layoutCameraOff);

            id = R.id.layout_camera_offline;
            View layoutCameraOffline = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraOffline == null) {
                break missingId;
            }
            LayoutCameraOfflineBinding binding_layoutCameraOffline = LayoutCameraOfflineBinding.bind(layoutCameraOffline);

            id = R.id.layout_camera_replay;
            View layoutCameraReplay = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraReplay == null) {
                break missingId;
            }
            LayoutCameraReplayBinding binding_layoutCameraReplay = LayoutCameraReplayBinding.bind(layoutCameraReplay);

            id = R.id.layout_camera_replay_fullscreen;
            View layoutCameraReplayFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraReplayFullscreen == null) {
                break missingId;
            }
            LayoutCameraReplayFullscreenBinding binding_layoutCameraReplayFullscreen = LayoutCameraReplayFullscreenBinding.bind(layoutCameraReplayFullscreen);

            id = R.id.layout_camera_replay_fullscreen_unique;
            View layoutCameraReplayFullscreenUnique = ViewBindings.findChildViewById(rootView, id);
            if (layoutCameraReplayFullscreenUnique == null) {
                break missingId;
            }
            LayoutCameraReplayFullscreenUniqueBinding binding_layoutCameraReplayFullscreenUnique = LayoutCameraReplayFullscreenUniqueBinding.bind(layoutCameraReplayFullscreenUnique);

            id = R.id.layout_cloud_empty;
            View layoutCloudEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutCloudEmpty == null) {
                break missingId;
            }
            LayoutCloudEmptyBinding binding_layoutCloudEmpty = LayoutCloudEmptyBinding.bind(layoutCloudEmpty);

            id = R.id.layout_cloud_not_join;
            View layoutCloudNotJoin = ViewBindings.findChildViewById(rootView, id);
            if (layoutCloudNotJoin == null) {
                break missingId;
            }
            LayoutCloudNotJoinBinding binding_layoutCloudNotJoin = LayoutCloudNotJoinBinding.bind(layoutCloudNotJoin);

            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.layout_control_content;
            FrameLayout layoutControlContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutControlContent == null) {
                break missingId;
            }

            id = R.id.layout_control_nav;
            FrameLayout layoutControlNav = ViewBindings.findChildViewById(rootView, id);
            if (layoutControlNav == null) {
                break missingId;
            }

            id = R.id.layout_go_live;
            RelativeLayout layoutGoLive = ViewBindings.findChildViewById(rootView, id);
            if (layoutGoLive == null) {
                break missingId;
            }

            id = R.id.layout_go_replay;
            RelativeLayout layoutGoReplay = ViewBindings.findChildViewById(rootView, id);
            if (layoutGoReplay == null) {
                break missingId;
            }

            id = R.id.layout_live_no_record;
            View layoutLiveNoRecord = ViewBindings.findChildViewById(rootView, id);
            if (layoutLiveNoRecord == null) {
                break missingId;
            }
            // Same pattern as the other includes: this binding is created before the plain
            // layout_live_timeline lookup that follows, which keeps the alphabetical order of
            // checks intact.
            LayoutLiveNoRecordBinding binding_layoutLiveNoRecord = LayoutLiveNoRecordBinding.bind(layoutLiveNoRecord);

            id = R.id.layout_live_timeline;
            ConstraintLayout layoutLiveTimeline = ViewBindings.findChildViewById(rootView, id);
            if (layoutLiveTimeline == null) {
                break missingId;
            }

            id = R.id.layout_local_empty;
            View layoutLocalEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocalEmpty == null) {
                break missingId;
            }
            LayoutLocalEmptyBinding binding_layoutLocalEmpty = LayoutLocalEmptyBinding.bind(layoutLocalEmpty);

            id = R.id.layout_local_not_lan;
            View layoutLocalNotLan = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocalNotLan == null) {
                break missingId;
            }
            LayoutLocalNotLanBinding binding_layoutLocalNotLan = LayoutLocalNotLanBinding.bind(layoutLocalNotLan);

            id = R.id.layout_offline;
            View layoutOffline = ViewBindings.findChildViewById(rootView, id);
            if (layoutOffline == null) {
                break missingId;
            }
            LayoutOfflineBinding binding_layoutOffline = LayoutOfflineBinding.bind(layoutOffline);

            id = R.id.layout_signal;
            LinearLayout layoutSignal = ViewBindings.findChildViewById(rootView, id);
            if (layoutSignal == null) {
                break missingId;
            }

            id = R.id.live_replay_timeline;
            // Project view classes such as ReplayTimeAxisView and the SwipeRefreshLayout below are
            // typed here, so callers get them without casting. A framework widget placed under
            // these ids would fail with ClassCastException at this line.
            ReplayTimeAxisView liveReplayTimeline = ViewBindings.findChildViewById(rootView, id);
            if (liveReplayTimeline == null) {
                break missingId;
            }

            id = R.id.ll_middle_action;
            LinearLayout llMiddleAction = ViewBindings.findChildViewById(rootView, id);
            if (llMiddleAction == null) {
                break missingId;
            }

            id = R.id.ll_middle_action_replay;
            LinearLayout llMiddleActionReplay = ViewBindings.findChildViewById(rootView, id);
            if (llMiddleActionReplay == null) {
                break missingId;
            }

            id = R.id.srl_live_timeline;
            SwipeRefreshLayout srlLiveTimeline = ViewBindings.findChildViewById(rootView, id);
            if (srlLiveTimeline == null) {
                break missingId;
            }

            id = R.id.tv_rate;
            TextView tvRate = ViewBindings.findChildViewById(rootView, id);
            if (tvRate == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The FrameLayout cast happens only here, so
            // a root of another type fails with ClassCastException after all the lookups, not with
            // the missing-view message.
            return new ActivityDeviceDetailNewBinding((FrameLayout) rootView, cloudEmptyContent,
                    flAd, flContentBottom, flContentMiddle, flContentTop, imageGoLive, imageGoReplay,
                    ivMiddleLastClip, ivMiddleNextClip, ivMiddlePlay, ivMiddleSnapshot,
                    ivMiddleSnapshotReplay, ivMiddleSpeak, ivMiddleVideo, ivMiddleVoice,
                    ivMiddleVoiceReplay, ivWifiSignal, lavLastClip, binding_layoutCameraCommon,
                    binding_layoutCameraHibernate, binding_layoutCameraLive,
                    binding_layoutCameraLiveFullscreen, binding_layoutCameraLiveFullscreenUnique,
                    binding_layoutCameraOff, binding_layoutCameraOffline, binding_layoutCameraReplay,
                    binding_layoutCameraReplayFullscreen, binding_layoutCameraReplayFullscreenUnique,
                    binding_layoutCloudEmpty, binding_layoutCloudNotJoin, layoutContent,
                    layoutControlContent, layoutControlNav, layoutGoLive, layoutGoReplay,
                    binding_layoutLiveNoRecord, layoutLiveTimeline, binding_layoutLocalEmpty,
                    binding_layoutLocalNotLan, binding_layoutOffline, layoutSignal, liveReplayTimeline,
                    llMiddleAction, llMiddleActionReplay, srlLiveTimeline, tvRate);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name of the form package:id/entry, for example one ending in id/fl_ad, so the message
        // names the view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown unchecked, so both inflate overloads pass it on to their callers without
        // declaring it. No binding object is created when a view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
