/*
 * Wraps the inflated activity_motion_detect_custom layout and exposes each of its required child
 * views as a final field, so callers reach them without repeated id lookups. Callers either use
 * inflate, which builds the view tree from the layout and then hands it to bind, or call bind
 * directly on a tree they already have. bind looks up every required id in a fixed order inside
 * one labeled block, and it calls the private constructor only if all of them are found. The first
 * absent id aborts the bind with a NullPointerException that names that id. An instance holds
 * nothing but these view references, which are set once and never reassigned.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivityMotionDetectCustomBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot. It is typed NestedScrollView because bind
     * casts the root to that class, so the layout's outermost element must be one or a subclass of
     * it.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Every public field below is non-null in any instance, because bind builds an instance only
     * after each lookup has succeeded. Each field name mirrors its layout id in camel case, for
     * example cl_motion_distance becomes clMotionDistance.
     */
    @NonNull
    public final ConstraintLayout clMotionDistance;

    @NonNull
    public final ConstraintLayout clStayTime;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    @NonNull
    public final RelativeLayout itemAovPowerOperation;

    @NonNull
    public final TextView itemAovPowerOperationTips;

    @NonNull
    public final RelativeLayout itemAovWakeInterval;

    @NonNull
    public final TextView itemAovWakeIntervalTips;

    @NonNull
    public final RelativeLayout itemInterval;

    @NonNull
    public final TextView itemIntervalTips;

    @NonNull
    public final RelativeLayout itemSensitivity;

    @NonNull
    public final TextView itemSensitivityTips;

    @NonNull
    public final ImageView ivAovPowerOperationLeft;

    @NonNull
    public final ImageView ivAovPowerOperationRight;

    @NonNull
    public final ImageView ivAovWakeIntervalLeft;

    @NonNull
    public final ImageView ivAovWakeIntervalRight;

    @NonNull
    public final ImageView ivImageDistance;

    @NonNull
    public final ImageView ivIntervalLeft;

    @NonNull
    public final ImageView ivIntervalRight;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    /**
     * Typed as plain View, so bind accepts whatever widget class the layout uses for this id, and
     * only View methods are reachable through it.
     */
    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llMeters;

    @NonNull
    public final LinearLayout llMotionSensitivity;

    /**
     * The four AppCompatSeekBar fields and the two SeekBar fields (sbDistance, sbStayTime) take
     * their types from bind's local declarations. Changing a type here means changing it there
     * too, and the type must be the widget's class in the layout or a superclass of it.
     */
    @NonNull
    public final AppCompatSeekBar sbAovPowerOperationSeekbar;

    @NonNull
    public final AppCompatSeekBar sbAovWakeIntervalSeekbar;

    @NonNull
    public final SeekBar sbDistance;

    @NonNull
    public final AppCompatSeekBar sbIntervalSeekbar;

    @NonNull
    public final AppCompatSeekBar sbSensitivitySeekbar;

    @NonNull
    public final SeekBar sbStayTime;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView tvAovPowerOperationLevel;

    @NonNull
    public final TextView tvAovWakeIntervalLevel;

    @NonNull
    public final TextView tvCustomGroupName;

    @NonNull
    public final TextView tvIntervalTime;

    @NonNull
    public final TextView tvMeters;

    @NonNull
    public final TextView tvSensitivityLevel;

    @NonNull
    public final TextView tvStayTime;

    @NonNull
    public final TextView tvTips;

    /**
     * Private, so instances come only from bind, and that is what guarantees every argument is
     * non-null. Many parameters share a type (ImageView, TextView), so the compiler cannot catch
     * two swapped arguments in bind's call. The order here and at bind's return must stay aligned
     * field for field.
     */
    private ActivityMotionDetectCustomBinding(@NonNull NestedScrollView rootView,
            @NonNull ConstraintLayout clMotionDistance, @NonNull ConstraintLayout clStayTime,
            @NonNull ImageView imageView5, @NonNull ImageView imageView6, @NonNull ImageView imageView7,
            @NonNull ImageView imageView8, @NonNull RelativeLayout itemAovPowerOperation,
            @NonNull TextView itemAovPowerOperationTips, @NonNull RelativeLayout itemAovWakeInterval,
            @NonNull TextView itemAovWakeIntervalTips, @NonNull RelativeLayout itemInterval,
            @NonNull TextView itemIntervalTips, @NonNull RelativeLayout itemSensitivity,
            @NonNull TextView itemSensitivityTips, @NonNull ImageView ivAovPowerOperationLeft,
            @NonNull ImageView ivAovPowerOperationRight, @NonNull ImageView ivAovWakeIntervalLeft,
            @NonNull ImageView ivAovWakeIntervalRight, @NonNull ImageView ivImageDistance,
            @NonNull ImageView ivIntervalLeft, @NonNull ImageView ivIntervalRight, @NonNull ImageView ivLeft,
            @NonNull ImageView ivRight, @NonNull View line, @NonNull LinearLayout llMeters,
            @NonNull LinearLayout llMotionSensitivity, @NonNull AppCompatSeekBar sbAovPowerOperationSeekbar,
            @NonNull AppCompatSeekBar sbAovWakeIntervalSeekbar, @NonNull SeekBar sbDistance,
            @NonNull AppCompatSeekBar sbIntervalSeekbar, @NonNull AppCompatSeekBar sbSensitivitySeekbar,
            @NonNull SeekBar sbStayTime, @NonNull TextView textView12, @NonNull TextView textView14,
            @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView tvAovPowerOperationLevel,
            @NonNull TextView tvAovWakeIntervalLevel, @NonNull TextView tvCustomGroupName,
            @NonNull TextView tvIntervalTime, @NonNull TextView tvMeters, @NonNull TextView tvSensitivityLevel,
            @NonNull TextView tvStayTime, @NonNull TextView tvTips) {
        // Only copies references; no view is touched, so building a binding does not change the
        // tree.
        this.rootView = rootView;
        this.clMotionDistance = clMotionDistance;
        this.clStayTime = clStayTime;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.itemAovPowerOperation = itemAovPowerOperation;
        this.itemAovPowerOperationTips = itemAovPowerOperationTips;
        this.itemAovWakeInterval = itemAovWakeInterval;
        this.itemAovWakeIntervalTips = itemAovWakeIntervalTips;
        this.itemInterval = itemInterval;
        this.itemIntervalTips = itemIntervalTips;
        this.itemSensitivity = itemSensitivity;
        this.itemSensitivityTips = itemSensitivityTips;
        this.ivAovPowerOperationLeft = ivAovPowerOperationLeft;
        this.ivAovPowerOperationRight = ivAovPowerOperationRight;
        this.ivAovWakeIntervalLeft = ivAovWakeIntervalLeft;
        this.ivAovWakeIntervalRight = ivAovWakeIntervalRight;
        this.ivImageDistance = ivImageDistance;
        this.ivIntervalLeft = ivIntervalLeft;
        this.ivIntervalRight = ivIntervalRight;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.line = line;
        this.llMeters = llMeters;
        this.llMotionSensitivity = llMotionSensitivity;
        this.sbAovPowerOperationSeekbar = sbAovPowerOperationSeekbar;
        this.sbAovWakeIntervalSeekbar = sbAovWakeIntervalSeekbar;
        this.sbDistance = sbDistance;
        this.sbIntervalSeekbar = sbIntervalSeekbar;
        this.sbSensitivitySeekbar = sbSensitivitySeekbar;
        this.sbStayTime = sbStayTime;
        this.textView12 = textView12;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.tvAovPowerOperationLevel = tvAovPowerOperationLevel;
        this.tvAovWakeIntervalLevel = tvAovWakeIntervalLevel;
        this.tvCustomGroupName = tvCustomGroupName;
        this.tvIntervalTime = tvIntervalTime;
        this.tvMeters = tvMeters;
        this.tvSensitivityLevel = tvSensitivityLevel;
        this.tvStayTime = tvStayTime;
        this.tvTips = tvTips;
    }

    /**
     * Narrows ViewBinding's View return type, so callers get the scroll view without a cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root element's
     * layout_ attributes are dropped.
     */
    @NonNull
    public static ActivityMotionDetectCustomBinding inflate(@NonNull LayoutInflater inflater) {
        // Never adds the root anywhere, since attachToParent is false.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null. Otherwise parent.addView
     * throws NullPointerException after inflation has already run.
     */
    @NonNull
    public static ActivityMotionDetectCustomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build LayoutParams for the root, and
        // attaching is forced off. That way the inflater returns the new root rather than the
        // parent, which bind needs because it casts that view to NestedScrollView.
        View root = inflater.inflate(R.layout.activity_motion_detect_custom, parent, false);
        // Attaching happens here, by hand, before bind runs. If bind then throws for a missing id,
        // the root has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMotionDetectCustomBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the id whose
        // lookup failed, which the error message below reads.
        int id;
        // Every break in this block jumps past the return to the exception code. The block can
        // only end normally through its return, so reaching the code after it always means a
        // lookup failed.
        missingId: {
            // Each step sets id before its lookup, and that order is what makes the message name
            // the right view. findChildViewById is generic, so its result is cast to the declared
            // local type. A view of the wrong class under this id throws ClassCastException here
            // instead of yielding null.
            id = R.id.cl_motion_distance;
            ConstraintLayout clMotionDistance = ViewBindings.findChildViewById(rootView, id);
            // Null means no view with this id was found under rootView. The lookups run in this
            // fixed order, so if both cl_motion_distance and tv_tips were absent, only
            // cl_motion_distance would be reported.
            if (clMotionDistance == null) {
                break missingId;
            }

            id = R.id.cl_stay_time;
            ConstraintLayout clStayTime = ViewBindings.findChildViewById(rootView, id);
            if (clStayTime == null) {
                break missingId;
            }

            id = R.id.imageView5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.imageView6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.imageView7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.imageView8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            id = R.id.item_aov_power_operation;
            RelativeLayout itemAovPowerOperation = ViewBindings.findChildViewById(rootView, id);
            if (itemAovPowerOperation == null) {
                break missingId;
            }

            id = R.id.item_aov_power_operation_tips;
            TextView itemAovPowerOperationTips = ViewBindings.findChildViewById(rootView, id);
            if (itemAovPowerOperationTips == null) {
                break missingId;
            }

            id = R.id.item_aov_wake_interval;
            RelativeLayout itemAovWakeInterval = ViewBindings.findChildViewById(rootView, id);
            if (itemAovWakeInterval == null) {
                break missingId;
            }

            id = R.id.item_aov_wake_interval_tips;
            TextView itemAovWakeIntervalTips = ViewBindings.findChildViewById(rootView, id);
            if (itemAovWakeIntervalTips == null) {
                break missingId;
            }

            id = R.id.item_interval;
            RelativeLayout itemInterval = ViewBindings.findChildViewById(rootView, id);
            if (itemInterval == null) {
                break missingId;
            }

            id = R.id.item_interval_tips;
            TextView itemIntervalTips = ViewBindings.findChildViewById(rootView, id);
            if (itemIntervalTips == null) {
                break missingId;
            }

            id = R.id.item_sensitivity;
            RelativeLayout itemSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (itemSensitivity == null) {
                break missingId;
            }

            id = R.id.item_sensitivity_tips;
            TextView itemSensitivityTips = ViewBindings.findChildViewById(rootView, id);
            if (itemSensitivityTips == null) {
                break missingId;
            }

            id = R.id.iv_aov_power_operation_left;
            ImageView ivAovPowerOperationLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivAovPowerOperationLeft == null) {
                break missingId;
            }

            id = R.id.iv_aov_power_operation_right;
            ImageView ivAovPowerOperationRight = ViewBindings.findChildViewById(rootView, id);
            if (ivAovPowerOperationRight == null) {
                break missingId;
            }

            id = R.id.iv_aov_wake_interval_left;
            ImageView ivAovWakeIntervalLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivAovWakeIntervalLeft == null) {
                break missingId;
            }

            id = R.id.iv_aov_wake_interval_right;
            ImageView ivAovWakeIntervalRight = ViewBindings.findChildViewById(rootView, id);
            if (ivAovWakeIntervalRight == null) {
                break missingId;
            }

            id = R.id.iv_image_distance;
            ImageView ivImageDistance = ViewBindings.findChildViewById(rootView, id);
            if (ivImageDistance == null) {
                break missingId;
            }

            id = R.id.iv_interval_left;
            ImageView ivIntervalLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivIntervalLeft == null) {
                break missingId;
            }

            id = R.id.iv_interval_right;
            ImageView ivIntervalRight = ViewBindings.findChildViewById(rootView, id);
            if (ivIntervalRight == null) {
                break missingId;
            }

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.ll_meters;
            LinearLayout llMeters = ViewBindings.findChildViewById(rootView, id);
            if (llMeters == null) {
                break missingId;
            }

            id = R.id.ll_motion_sensitivity;
            LinearLayout llMotionSensitivity = ViewBindings.findChildViewById(rootView, id);
            if (llMotionSensitivity == null) {
                break missingId;
            }

            id = R.id.sb_aov_power_operation_seekbar;
            // The cast target here is AppCompatSeekBar, so a plain SeekBar under this id fails
            // with ClassCastException. sb_distance and sb_stay_time are declared as SeekBar and
            // accept either, since AppCompatSeekBar extends SeekBar.
            AppCompatSeekBar sbAovPowerOperationSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbAovPowerOperationSeekbar == null) {
                break missingId;
            }

            id = R.id.sb_aov_wake_interval_seekbar;
            AppCompatSeekBar sbAovWakeIntervalSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbAovWakeIntervalSeekbar == null) {
                break missingId;
            }

            id = R.id.sb_distance;
            SeekBar sbDistance = ViewBindings.findChildViewById(rootView, id);
            if (sbDistance == null) {
                break missingId;
            }

            id = R.id.sb_interval_seekbar;
            AppCompatSeekBar sbIntervalSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbIntervalSeekbar == null) {
                break missingId;
            }

            id = R.id.sb_sensitivity_seekbar;
            AppCompatSeekBar sbSensitivitySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (sbSensitivitySeekbar == null) {
                break missingId;
            }

            id = R.id.sb_stay_time;
            SeekBar sbStayTime = ViewBindings.findChildViewById(rootView, id);
            if (sbStayTime == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.tv_aov_power_operation_level;
            TextView tvAovPowerOperationLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvAovPowerOperationLevel == null) {
                break missingId;
            }

            id = R.id.tv_aov_wake_interval_level;
            TextView tvAovWakeIntervalLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvAovWakeIntervalLevel == null) {
                break missingId;
            }

            id = R.id.tv_custom_group_name;
            TextView tvCustomGroupName = ViewBindings.findChildViewById(rootView, id);
            if (tvCustomGroupName == null) {
                break missingId;
            }

            id = R.id.tv_interval_time;
            TextView tvIntervalTime = ViewBindings.findChildViewById(rootView, id);
            if (tvIntervalTime == null) {
                break missingId;
            }

            id = R.id.tv_meters;
            TextView tvMeters = ViewBindings.findChildViewById(rootView, id);
            if (tvMeters == null) {
                break missingId;
            }

            id = R.id.tv_sensitivity_level;
            TextView tvSensitivityLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvSensitivityLevel == null) {
                break missingId;
            }

            id = R.id.tv_stay_time;
            TextView tvStayTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStayTime == null) {
                break missingId;
            }

            // Last lookup; only after it succeeds is the root cast and the binding built.
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // The cast of rootView runs only now, after all child lookups. A root of another class
            // therefore fails with ClassCastException even when every child exists. The argument
            // order must match the constructor's parameter list exactly.
            return new ActivityMotionDetectCustomBinding((NestedScrollView) rootView, clMotionDistance,
                    clStayTime, imageView5, imageView6, imageView7, imageView8, itemAovPowerOperation,
                    itemAovPowerOperationTips, itemAovWakeInterval, itemAovWakeIntervalTips, itemInterval,
                    itemIntervalTips, itemSensitivity, itemSensitivityTips, ivAovPowerOperationLeft,
                    ivAovPowerOperationRight, ivAovWakeIntervalLeft, ivAovWakeIntervalRight, ivImageDistance,
                    ivIntervalLeft, ivIntervalRight, ivLeft, ivRight, line, llMeters, llMotionSensitivity,
                    sbAovPowerOperationSeekbar, sbAovWakeIntervalSeekbar, sbDistance, sbIntervalSeekbar,
                    sbSensitivitySeekbar, sbStayTime, textView12, textView14, textView15, textView16,
                    tvAovPowerOperationLevel, tvAovWakeIntervalLevel, tvCustomGroupName, tvIntervalTime,
                    tvMeters, tvSensitivityLevel, tvStayTime, tvTips);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so a missing
        // tv_tips gives a message ending in id/tv_tips.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as an unchecked NullPointerException, so callers of bind or inflate
        // need no throws clause but get no compile-time warning either.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
