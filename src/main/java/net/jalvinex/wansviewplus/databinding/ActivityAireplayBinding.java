/*
 * Holds typed references to the views of the activity_aireplay layout. inflate inflates that
 * layout and passes its root to bind. bind looks up each required child by ID, in a fixed order,
 * inside a labeled block and stops at the first one that is absent. If all are present, it wraps
 * the five included layouts in their own binding classes and hands everything to the private
 * constructor. If one is missing, it throws a NullPointerException naming that ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.timeline.AITimeline;
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineHeatmapView;

/**
 * Only bind creates instances, either directly or through inflate, because the constructor is
 * private. Every field is final and assigned once from bind's lookups under a single root view.
 */
public final class ActivityAireplayBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it is given to LinearLayout, so the root of the
     * layout must be a LinearLayout or binding fails with ClassCastException.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.Button btnCard;

    @NonNull
    public final android.widget.Button btnCloud;

    @NonNull
    public final androidx.cardview.widget.CardView cardDate;

    @NonNull
    public final androidx.cardview.widget.CardView groupActions;

    @NonNull
    public final com.google.android.material.button.MaterialButtonToggleGroup groupType;

    /**
     * heatMap and timeline are custom views from the support package, looked up by ID and
     * type-checked the same way as the framework views.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.support.customview.timeline.TimelineHeatmapView heatMap;

    @NonNull
    public final android.widget.ImageView imageBack;

    @NonNull
    public final android.widget.ImageView imageDelete;

    @NonNull
    public final android.widget.ImageView imageDownload;

    @NonNull
    public final android.widget.ImageView imageFilter;

    @NonNull
    public final android.widget.ImageView imageMore;

    @NonNull
    public final android.widget.ImageView imageMute;

    @NonNull
    public final android.widget.ImageView imageNext;

    @NonNull
    public final android.widget.ImageView imagePlay;

    @NonNull
    public final android.widget.ImageView imagePrev;

    @NonNull
    public final android.widget.ImageView imageSnapshot;

    @NonNull
    public final android.widget.FrameLayout layoutNoCloud;

    /**
     * Holds a LayoutReplayTfEmptyBinding built from the view found under layout_no_tf, not that
     * view itself.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.databinding.LayoutReplayTfEmptyBinding layoutNoTf;

    @NonNull
    public final android.widget.LinearLayout layoutNormal;

    /**
     * Holds a binding built from the view under layout_not_in_lan; bind creates it only after that
     * view's null check passes.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.databinding.LayoutReplayTfNotInLanBinding layoutNotInLan;

    /**
     * Holds a binding built from the view under layout_not_join.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.databinding.LayoutReplayCloudNotJoinBinding layoutNotJoin;

    /**
     * Holds a binding built from the view under layout_offline.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.databinding.LayoutReplayTfOfflineBinding layoutOffline;

    @NonNull
    public final android.widget.FrameLayout layoutPlayer;

    @NonNull
    public final android.widget.LinearLayout layoutPortrait;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTitle;

    /**
     * Holds a binding built from the title view under layout_title_inside, so the title's own
     * children are reached through it.
     */
    @NonNull
    public final net.jalvinex.wansviewplus.databinding.LayoutTitleInsideBinding layoutTitleInside;

    /**
     * The same object as rootView: bind assigns the cast root here and does no ID lookup, so this
     * field has no check of its own.
     */
    @NonNull
    public final android.widget.LinearLayout main;

    @NonNull
    public final android.widget.TextView textDate;

    @NonNull
    public final android.widget.TextView textFilter;

    @NonNull
    public final android.widget.TextView textTittle;

    @NonNull
    public final net.jalvinex.wansviewplus.support.customview.timeline.AITimeline timeline;

    /**
     * Only stores its arguments. bind has already done every lookup and null check before calling
     * it, so each argument arrives non-null.
     */
    private ActivityAireplayBinding(@NonNull android.widget.LinearLayout rootView,
            @NonNull android.widget.Button btnCard, @NonNull android.widget.Button btnCloud,
            @NonNull androidx.cardview.widget.CardView cardDate,
            @NonNull androidx.cardview.widget.CardView groupActions,
            @NonNull com.google.android.material.button.MaterialButtonToggleGroup groupType,
            @NonNull net.jalvinex.wansviewplus.support.customview.timeline.TimelineHeatmapView heatMap,
            @NonNull android.widget.ImageView imageBack, @NonNull android.widget.ImageView imageDelete,
            @NonNull android.widget.ImageView imageDownload, @NonNull android.widget.ImageView imageFilter,
            @NonNull android.widget.ImageView imageMore, @NonNull android.widget.ImageView imageMute,
            @NonNull android.widget.ImageView imageNext, @NonNull android.widget.ImageView imagePlay,
            @NonNull android.widget.ImageView imagePrev, @NonNull android.widget.ImageView imageSnapshot,
            @NonNull android.widget.FrameLayout layoutNoCloud,
            @NonNull net.jalvinex.wansviewplus.databinding.LayoutReplayTfEmptyBinding layoutNoTf,
            @NonNull android.widget.LinearLayout layoutNormal,
            @NonNull net.jalvinex.wansviewplus.databinding.LayoutReplayTfNotInLanBinding layoutNotInLan,
            @NonNull net.jalvinex.wansviewplus.databinding.LayoutReplayCloudNotJoinBinding layoutNotJoin,
            @NonNull net.jalvinex.wansviewplus.databinding.LayoutReplayTfOfflineBinding layoutOffline,
            @NonNull android.widget.FrameLayout layoutPlayer,
            @NonNull android.widget.LinearLayout layoutPortrait,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutTitle,
            @NonNull net.jalvinex.wansviewplus.databinding.LayoutTitleInsideBinding layoutTitleInside,
            @NonNull android.widget.LinearLayout main, @NonNull android.widget.TextView textDate,
            @NonNull android.widget.TextView textFilter, @NonNull android.widget.TextView textTittle,
            @NonNull net.jalvinex.wansviewplus.support.customview.timeline.AITimeline timeline) {
        this.rootView = rootView;
        this.btnCard = btnCard;
        this.btnCloud = btnCloud;
        this.cardDate = cardDate;
        this.groupActions = groupActions;
        this.groupType = groupType;
        this.heatMap = heatMap;
        this.imageBack = imageBack;
        this.imageDelete = imageDelete;
        this.imageDownload = imageDownload;
        this.imageFilter = imageFilter;
        this.imageMore = imageMore;
        this.imageMute = imageMute;
        this.imageNext = imageNext;
        this.imagePlay = imagePlay;
        this.imagePrev = imagePrev;
        this.imageSnapshot = imageSnapshot;
        this.layoutNoCloud = layoutNoCloud;
        this.layoutNoTf = layoutNoTf;
        this.layoutNormal = layoutNormal;
        this.layoutNotInLan = layoutNotInLan;
        this.layoutNotJoin = layoutNotJoin;
        this.layoutOffline = layoutOffline;
        this.layoutPlayer = layoutPlayer;
        this.layoutPortrait = layoutPortrait;
        this.layoutTitle = layoutTitle;
        this.layoutTitleInside = layoutTitleInside;
        this.main = main;
        this.textDate = textDate;
        this.textFilter = textFilter;
        this.textTittle = textTittle;
        this.timeline = timeline;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        // Returns the view that inflate produced or that bind was given, typed as the LinearLayout
        // that bind's cast requires.
        return rootView;
    }

    @NonNull
    public static ActivityAireplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so LayoutInflater ignores the layout_ attributes on the
        // layout's root, and the root is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAireplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout parameters for the
        // root; attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_aireplay, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        // bind searches only below root, so its lookups give the same result whether or not root
        // was just added to a parent.
        return bind(root);
    }

    @NonNull
    public static ActivityAireplayBinding bind(@NonNull View rootView) {
        int id;
        // Any failed check breaks out of this block to the throw after it; the return at the end
        // of the block is the only normal exit.
        missingId: {
            // id is set before each lookup, so after a break it still holds the ID that was not
            // found, and the message names that view.
            id = R.id.btn_card;
            Button btnCard = ViewBindings.findChildViewById(rootView, id);
            if (btnCard == null) {
                break missingId;
            }

            id = R.id.btn_cloud;
            Button btnCloud = ViewBindings.findChildViewById(rootView, id);
            if (btnCloud == null) {
                break missingId;
            }

            id = R.id.card_date;
            CardView cardDate = ViewBindings.findChildViewById(rootView, id);
            if (cardDate == null) {
                break missingId;
            }

            id = R.id.group_actions;
            CardView groupActions = ViewBindings.findChildViewById(rootView, id);
            if (groupActions == null) {
                break missingId;
            }

            id = R.id.group_type;
            MaterialButtonToggleGroup groupType = ViewBindings.findChildViewById(rootView, id);
            if (groupType == null) {
                break missingId;
            }

            id = R.id.heat_map;
            TimelineHeatmapView heatMap = ViewBindings.findChildViewById(rootView, id);
            if (heatMap == null) {
                break missingId;
            }

            id = R.id.image_back;
            ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
            if (imageBack == null) {
                break missingId;
            }

            id = R.id.image_delete;
            ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
            if (imageDelete == null) {
                break missingId;
            }

            id = R.id.image_download;
            ImageView imageDownload = ViewBindings.findChildViewById(rootView, id);
            if (imageDownload == null) {
                break missingId;
            }

            id = R.id.image_filter;
            ImageView imageFilter = ViewBindings.findChildViewById(rootView, id);
            if (imageFilter == null) {
                break missingId;
            }

            id = R.id.image_more;
            ImageView imageMore = ViewBindings.findChildViewById(rootView, id);
            if (imageMore == null) {
                break missingId;
            }

            id = R.id.image_mute;
            ImageView imageMute = ViewBindings.findChildViewById(rootView, id);
            if (imageMute == null) {
                break missingId;
            }

            id = R.id.image_next;
            ImageView imageNext = ViewBindings.findChildViewById(rootView, id);
            if (imageNext == null) {
                break missingId;
            }

            id = R.id.image_play;
            ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
            if (imagePlay == null) {
                break missingId;
            }

            id = R.id.image_prev;
            ImageView imagePrev = ViewBindings.findChildViewById(rootView, id);
            if (imagePrev == null) {
                break missingId;
            }

            id = R.id.image_snapshot;
            ImageView imageSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (imageSnapshot == null) {
                break missingId;
            }

            id = R.id.layout_no_cloud;
            FrameLayout layoutNoCloud = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoCloud == null) {
                break missingId;
            }

            id = R.id.layout_no_tf;
            // Included layouts are found as a plain View first, and are wrapped in their binding
            // class only once the null check has passed.
            View layoutNoTf = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoTf == null) {
                break missingId;
            }
            // Built right away so that any failure inside the included layout's own bind comes
            // before the remaining lookups.
            LayoutReplayTfEmptyBinding binding_layoutNoTf = LayoutReplayTfEmptyBinding.bind(layoutNoTf);

            id = R.id.layout_normal;
            LinearLayout layoutNormal = ViewBindings.findChildViewById(rootView, id);
            if (layoutNormal == null) {
                break missingId;
            }

            id = R.id.layout_not_in_lan;
            View layoutNotInLan = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotInLan == null) {
                break missingId;
            }
            LayoutReplayTfNotInLanBinding binding_layoutNotInLan = LayoutReplayTfNotInLanBinding.bind(layoutNotInLan);

            id = R.id.layout_not_join;
            View layoutNotJoin = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotJoin == null) {
                break missingId;
            }
            LayoutReplayCloudNotJoinBinding binding_layoutNotJoin = LayoutReplayCloudNotJoinBinding.bind(layoutNotJoin);

            id = R.id.layout_offline;
            View layoutOffline = ViewBindings.findChildViewById(rootView, id);
            if (layoutOffline == null) {
                break missingId;
            }
            LayoutReplayTfOfflineBinding binding_layoutOffline = LayoutReplayTfOfflineBinding.bind(layoutOffline);

            id = R.id.layout_player;
            FrameLayout layoutPlayer = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlayer == null) {
                break missingId;
            }

            id = R.id.layout_portrait;
            LinearLayout layoutPortrait = ViewBindings.findChildViewById(rootView, id);
            if (layoutPortrait == null) {
                break missingId;
            }

            id = R.id.layout_title;
            ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }

            id = R.id.layout_title_inside;
            View layoutTitleInside = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleInside == null) {
                break missingId;
            }
            // The title layout is wrapped the same way as the four replay layouts above.
            LayoutTitleInsideBinding binding_layoutTitleInside = LayoutTitleInsideBinding.bind(layoutTitleInside);

            // The root is cast directly and never searched for, so no ID lookup or null check
            // applies to main.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.text_date;
            TextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            id = R.id.text_filter;
            TextView textFilter = ViewBindings.findChildViewById(rootView, id);
            if (textFilter == null) {
                break missingId;
            }

            id = R.id.text_tittle;
            TextView textTittle = ViewBindings.findChildViewById(rootView, id);
            if (textTittle == null) {
                break missingId;
            }

            id = R.id.timeline;
            AITimeline timeline = ViewBindings.findChildViewById(rootView, id);
            if (timeline == null) {
                break missingId;
            }

            // The first argument repeats the cast used for main, so rootView and main hold the
            // same object.
            return new ActivityAireplayBinding((LinearLayout) rootView, btnCard, btnCloud, cardDate,
                    groupActions, groupType, heatMap, imageBack, imageDelete, imageDownload,
                    imageFilter, imageMore, imageMute, imageNext, imagePlay, imagePrev,
                    imageSnapshot, layoutNoCloud, binding_layoutNoTf, layoutNormal,
                    binding_layoutNotInLan, binding_layoutNotJoin, binding_layoutOffline,
                    layoutPlayer, layoutPortrait, layoutTitle, binding_layoutTitleInside, main,
                    textDate, textFilter, textTittle, timeline);
        }
        // Example: if the layout has no image_mute, the checks up to image_more pass, id still
        // holds R.id.image_mute, and the message ends with a resource name of the form
        // package:id/image_mute.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
