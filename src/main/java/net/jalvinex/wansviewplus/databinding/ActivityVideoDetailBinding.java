/*
 * Binds the activity_video_detail layout, whose root is a FrameLayout, to typed fields for its
 * image views, loading container, animation view, video view, play area, control bar, seek bar and
 * time label. inflate builds the tree and forwards its root to bind. bind looks up each child by
 * ID in a fixed order and builds the holder only if all are present; otherwise it throws. All
 * fields are final, so a built holder is a fixed set of references.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;
import net.jalvinex.wansviewplus.support.customview.video.LandscapeVideoView;

public final class ActivityVideoDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same FrameLayout object as main.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivFullscreen;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final LinearLayout llLoading;

    @NonNull
    public final FrameLayout main;

    @NonNull
    public final LottieAnimationView progress;

    /**
     * pvVideo and rlPlayContent are typed as LandscapeVideoView and VideoPlayArea16To9, so the
     * view behind each ID must be of that class. Otherwise the typed assignment in bind fails with
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final LandscapeVideoView pvVideo;

    @NonNull
    public final VideoPlayArea16To9 rlPlayContent;

    @NonNull
    public final RelativeLayout rlVideoControl;

    @NonNull
    public final AppCompatSeekBar sbProgress;

    @NonNull
    public final TextView tvTime;

    /**
     * Private; bind is the only caller and has already null-checked each argument.
     */
    private ActivityVideoDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCover,
            @NonNull ImageView ivFullscreen, @NonNull ImageView ivPlayPause,
            @NonNull LinearLayout llLoading, @NonNull FrameLayout main,
            @NonNull LottieAnimationView progress, @NonNull LandscapeVideoView pvVideo,
            @NonNull VideoPlayArea16To9 rlPlayContent, @NonNull RelativeLayout rlVideoControl,
            @NonNull AppCompatSeekBar sbProgress, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivFullscreen = ivFullscreen;
        this.ivPlayPause = ivPlayPause;
        this.llLoading = llLoading;
        this.main = main;
        this.progress = progress;
        this.pvVideo = pvVideo;
        this.rlPlayContent = rlPlayContent;
        this.rlVideoControl = rlVideoControl;
        this.sbProgress = sbProgress;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root is inflated without a container's layout params
     * and left unattached.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because parent.addView is called without a
     * check.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; parent only shapes the root's layout params, and any attaching
        // happens explicitly on the next lines, before binding.
        View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a holder for a FrameLayout root, or throws NullPointerException naming the first
     * required ID, in the order below, that no descendant carries.
     */
    @NonNull
    public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a break leaves it on the missing view. Example: with
        // iv_cover present but iv_fullscreen absent, the second check breaks, the message names
        // iv_fullscreen, and no later view is searched.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_fullscreen;
            ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullscreen == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.ll_loading;
            LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
            if (llLoading == null) {
                break missingId;
            }

            // main is the root cast rather than a lookup; a non-FrameLayout root throws
            // ClassCastException here, after the first four views were found.
            FrameLayout main = (FrameLayout) rootView;

            id = R.id.progress;
            LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.pv_video;
            LandscapeVideoView pvVideo = ViewBindings.findChildViewById(rootView, id);
            if (pvVideo == null) {
                break missingId;
            }

            id = R.id.rl_play_content;
            VideoPlayArea16To9 rlPlayContent = ViewBindings.findChildViewById(rootView, id);
            if (rlPlayContent == null) {
                break missingId;
            }

            id = R.id.rl_video_control;
            RelativeLayout rlVideoControl = ViewBindings.findChildViewById(rootView, id);
            if (rlVideoControl == null) {
                break missingId;
            }

            id = R.id.sb_progress;
            AppCompatSeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
            if (sbProgress == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            return new ActivityVideoDetailBinding((FrameLayout) rootView, ivCover, ivFullscreen,
                    ivPlayPause, llLoading, main, progress, pvVideo, rlPlayContent, rlVideoControl,
                    sbProgress, tvTime);
        }
        // Only reached by a break; getResourceName turns the stored integer ID into its
        // package:id/name form for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
