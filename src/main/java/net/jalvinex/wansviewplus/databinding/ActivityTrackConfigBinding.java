/*
 * Binds the activity_track_config layout to typed view fields. Either inflate builds the view tree
 * and hands its root to bind, or a caller passes an already inflated root straight to bind. In
 * both paths bind looks up every required child by ID and calls the private constructor only once
 * all of them are found. The root must be a NestedScrollView, and every field is final, so a
 * holder's references never change after it is built.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class ActivityTrackConfigBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as main, since bind passes the one cast root for
     * both.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The three LinearLayout fields come from R.id lookups under the root and are never null in a
     * built holder, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final LinearLayout llAiItem;

    @NonNull
    public final LinearLayout llAiLabel;

    @NonNull
    public final LinearLayout llTrackMode;

    @NonNull
    public final NestedScrollView main;

    /**
     * The ten SwitchViewItem fields, sviAllEvents through sviVehicle, are each bound from the R.id
     * with the matching snake_case name, and bind checks them in this same alphabetical order.
     */
    @NonNull
    public final SwitchViewItem sviAllEvents;

    @NonNull
    public final SwitchViewItem sviFallDown;

    @NonNull
    public final SwitchViewItem sviHuman;

    @NonNull
    public final SwitchViewItem sviNoRestMode;

    @NonNull
    public final SwitchViewItem sviOnlyEvents;

    @NonNull
    public final SwitchViewItem sviPackage;

    @NonNull
    public final SwitchViewItem sviPet;

    @NonNull
    public final SwitchViewItem sviResetMode;

    @NonNull
    public final SwitchViewItem sviTrackAuto;

    @NonNull
    public final SwitchViewItem sviVehicle;

    @NonNull
    public final TextView tvAutoTrackingTips;

    /**
     * Private, so holders come only from bind, which has already null-checked every argument; the
     * constructor itself just copies the references.
     */
    private ActivityTrackConfigBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout llAiItem, @NonNull LinearLayout llAiLabel,
            @NonNull LinearLayout llTrackMode, @NonNull NestedScrollView main,
            @NonNull SwitchViewItem sviAllEvents, @NonNull SwitchViewItem sviFallDown,
            @NonNull SwitchViewItem sviHuman, @NonNull SwitchViewItem sviNoRestMode,
            @NonNull SwitchViewItem sviOnlyEvents, @NonNull SwitchViewItem sviPackage,
            @NonNull SwitchViewItem sviPet, @NonNull SwitchViewItem sviResetMode,
            @NonNull SwitchViewItem sviTrackAuto, @NonNull SwitchViewItem sviVehicle,
            @NonNull TextView tvAutoTrackingTips) {
        this.rootView = rootView;
        this.llAiItem = llAiItem;
        this.llAiLabel = llAiLabel;
        this.llTrackMode = llTrackMode;
        this.main = main;
        this.sviAllEvents = sviAllEvents;
        this.sviFallDown = sviFallDown;
        this.sviHuman = sviHuman;
        this.sviNoRestMode = sviNoRestMode;
        this.sviOnlyEvents = sviOnlyEvents;
        this.sviPackage = sviPackage;
        this.sviPet = sviPet;
        this.sviResetMode = sviResetMode;
        this.sviTrackAuto = sviTrackAuto;
        this.sviVehicle = sviVehicle;
        this.tvAutoTrackingTips = tvAutoTrackingTips;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument form with no parent and no attaching, so the inflater has no
     * container from which to build the root's layout params.
     */
    @NonNull
    public static ActivityTrackConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, since the attach branch calls parent.addView
     * without a check.
     */
    @NonNull
    public static ActivityTrackConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent is passed only so the root gets layout params
        // suited to it, and the explicit addView below does any attaching.
        View root = inflater.inflate(R.layout.activity_track_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a child is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Fills a holder from an existing tree whose root is a NestedScrollView, or throws
     * NullPointerException naming the first required ID, in the order checked below, that is not
     * found.
     */
    @NonNull
    public static ActivityTrackConfigBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the R.id in id before searching, so a break leaves id on the view that
        // was not found. Example: if ll_ai_item and ll_ai_label are found but ll_track_mode is
        // not, the block breaks at the third check and the message names ll_track_mode.
        missingId: {
            id = R.id.ll_ai_item;
            // findChildViewById searches the root's descendants and skips the root itself,
            // returning null when no descendant carries the ID.
            LinearLayout llAiItem = ViewBindings.findChildViewById(rootView, id);
            if (llAiItem == null) {
                break missingId;
            }

            id = R.id.ll_ai_label;
            LinearLayout llAiLabel = ViewBindings.findChildViewById(rootView, id);
            if (llAiLabel == null) {
                break missingId;
            }

            id = R.id.ll_track_mode;
            LinearLayout llTrackMode = ViewBindings.findChildViewById(rootView, id);
            if (llTrackMode == null) {
                break missingId;
            }

            // main takes no lookup: it is the root cast, so a root of another type throws
            // ClassCastException here, once the three LinearLayout checks have passed.
            NestedScrollView main = (NestedScrollView) rootView;

            id = R.id.svi_all_events;
            SwitchViewItem sviAllEvents = ViewBindings.findChildViewById(rootView, id);
            if (sviAllEvents == null) {
                break missingId;
            }

            id = R.id.svi_fall_down;
            SwitchViewItem sviFallDown = ViewBindings.findChildViewById(rootView, id);
            if (sviFallDown == null) {
                break missingId;
            }

            id = R.id.svi_human;
            SwitchViewItem sviHuman = ViewBindings.findChildViewById(rootView, id);
            if (sviHuman == null) {
                break missingId;
            }

            id = R.id.svi_no_rest_mode;
            SwitchViewItem sviNoRestMode = ViewBindings.findChildViewById(rootView, id);
            if (sviNoRestMode == null) {
                break missingId;
            }

            id = R.id.svi_only_events;
            SwitchViewItem sviOnlyEvents = ViewBindings.findChildViewById(rootView, id);
            if (sviOnlyEvents == null) {
                break missingId;
            }

            id = R.id.svi_package;
            SwitchViewItem sviPackage = ViewBindings.findChildViewById(rootView, id);
            if (sviPackage == null) {
                break missingId;
            }

            id = R.id.svi_pet;
            SwitchViewItem sviPet = ViewBindings.findChildViewById(rootView, id);
            if (sviPet == null) {
                break missingId;
            }

            id = R.id.svi_reset_mode;
            SwitchViewItem sviResetMode = ViewBindings.findChildViewById(rootView, id);
            if (sviResetMode == null) {
                break missingId;
            }

            id = R.id.svi_track_auto;
            SwitchViewItem sviTrackAuto = ViewBindings.findChildViewById(rootView, id);
            if (sviTrackAuto == null) {
                break missingId;
            }

            id = R.id.svi_vehicle;
            SwitchViewItem sviVehicle = ViewBindings.findChildViewById(rootView, id);
            if (sviVehicle == null) {
                break missingId;
            }

            id = R.id.tv_auto_tracking_tips;
            TextView tvAutoTrackingTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoTrackingTips == null) {
                break missingId;
            }

            return new ActivityTrackConfigBinding((NestedScrollView) rootView, llAiItem, llAiLabel,
                    llTrackMode, main, sviAllEvents, sviFallDown, sviHuman, sviNoRestMode,
                    sviOnlyEvents, sviPackage, sviPet, sviResetMode, sviTrackAuto, sviVehicle,
                    tvAutoTrackingTips);
        }
        // Reached only through a break. The local String may share the label's name because Java
        // keeps labels and variables in separate namespaces; getResourceName gives the
        // package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
