/*
 * Gives typed access to the views of the activity_sound_alert layout under a ConstraintLayout
 * root, including a nested binding for the included title. Both inflate methods build the view
 * hierarchy and finish in bind, and bind can also be called on a view inflated elsewhere. bind
 * resolves each child by id in a fixed order and passes the results to the private constructor. It
 * throws a NullPointerException naming the first id it cannot find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class ActivitySoundAlertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a nested binding, not a View: bind builds it from the child found under the include
     * id, and the title's own views are reached through it.
     */
    @NonNull
    public final ActivityDeviceDetailTittleBinding titleBinding;

    @NonNull
    public final ImageView itemLeft;

    @NonNull
    public final ImageView itemRight;

    @NonNull
    public final ImageView itemTimeArrow;

    @NonNull
    public final TextView itemTimeTips;

    @NonNull
    public final RelativeLayout layoutEnable;

    @NonNull
    public final RelativeLayout layoutSensitivity;

    @NonNull
    public final RelativeLayout layoutTime;

    @NonNull
    public final AppCompatSeekBar seekbarSensitivity;

    @NonNull
    public final SwitchCompat switchEnable;

    @NonNull
    public final TextView textSensitivityLevel;

    @NonNull
    public final TextView textTime;

    /**
     * Private, so bind is the only way to get an instance, and bind calls this only after every
     * lookup has succeeded.
     */
    private ActivitySoundAlertBinding(@NonNull ConstraintLayout rootView,
            @NonNull ActivityDeviceDetailTittleBinding titleBinding, @NonNull ImageView itemLeft,
            @NonNull ImageView itemRight, @NonNull ImageView itemTimeArrow,
            @NonNull TextView itemTimeTips, @NonNull RelativeLayout layoutEnable,
            @NonNull RelativeLayout layoutSensitivity, @NonNull RelativeLayout layoutTime,
            @NonNull AppCompatSeekBar seekbarSensitivity, @NonNull SwitchCompat switchEnable,
            @NonNull TextView textSensitivityLevel, @NonNull TextView textTime) {
        this.rootView = rootView;
        this.titleBinding = titleBinding;
        this.itemLeft = itemLeft;
        this.itemRight = itemRight;
        this.itemTimeArrow = itemTimeArrow;
        this.itemTimeTips = itemTimeTips;
        this.layoutEnable = layoutEnable;
        this.layoutSensitivity = layoutSensitivity;
        this.layoutTime = layoutTime;
        this.seekbarSensitivity = seekbarSensitivity;
        this.switchEnable = switchEnable;
        this.textSensitivityLevel = textSensitivityLevel;
        this.textTime = textTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater builds no LayoutParams for the root and attaches it nowhere.
     */
    @NonNull
    public static ActivitySoundAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only shapes the root's LayoutParams during inflation; attachToParent true with a null
     * parent throws NullPointerException at addView.
     */
    @NonNull
    public static ActivitySoundAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root instead of parent,
        // which is the view bind must receive.
        View root = inflater.inflate(R.layout.activity_sound_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first absent id: if item_right and text_time were both missing, the
     * message names only item_right. A child whose class differs from its field's type throws
     * ClassCastException at its assignment.
     */
    @NonNull
    public static ActivitySoundAlertBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.include;
            // findChildViewById searches the root's children and their subtrees, never the root
            // itself, and finds nothing when the root is not a ViewGroup.
            View titleBinding = ViewBindings.findChildViewById(rootView, id);
            // An absent include view needs no break, because skipping this branch already exits
            // the block.
            if (titleBinding != null) {
                // The title's child views are resolved by its own bind, not by the lookups below.
                ActivityDeviceDetailTittleBinding binding_titleBinding = ActivityDeviceDetailTittleBinding.bind(titleBinding);
                id = R.id.item_left;
                ImageView itemLeft = ViewBindings.findChildViewById(rootView, id);
                if (itemLeft == null) {
                    break missingId;
                }

                id = R.id.item_right;
                ImageView itemRight = ViewBindings.findChildViewById(rootView, id);
                if (itemRight == null) {
                    break missingId;
                }

                id = R.id.item_time_arrow;
                ImageView itemTimeArrow = ViewBindings.findChildViewById(rootView, id);
                if (itemTimeArrow == null) {
                    break missingId;
                }

                id = R.id.item_time_tips;
                TextView itemTimeTips = ViewBindings.findChildViewById(rootView, id);
                if (itemTimeTips == null) {
                    break missingId;
                }

                id = R.id.layout_enable;
                RelativeLayout layoutEnable = ViewBindings.findChildViewById(rootView, id);
                if (layoutEnable == null) {
                    break missingId;
                }

                id = R.id.layout_sensitivity;
                RelativeLayout layoutSensitivity = ViewBindings.findChildViewById(rootView, id);
                if (layoutSensitivity == null) {
                    break missingId;
                }

                id = R.id.layout_time;
                RelativeLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
                if (layoutTime == null) {
                    break missingId;
                }

                id = R.id.seekbar_sensitivity;
                AppCompatSeekBar seekbarSensitivity = ViewBindings.findChildViewById(rootView, id);
                if (seekbarSensitivity == null) {
                    break missingId;
                }

                id = R.id.switch_enable;
                SwitchCompat switchEnable = ViewBindings.findChildViewById(rootView, id);
                if (switchEnable == null) {
                    break missingId;
                }

                id = R.id.text_sensitivity_level;
                TextView textSensitivityLevel = ViewBindings.findChildViewById(rootView, id);
                if (textSensitivityLevel == null) {
                    break missingId;
                }

                id = R.id.text_time;
                TextView textTime = ViewBindings.findChildViewById(rootView, id);
                if (textTime == null) {
                    break missingId;
                }

                // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
                return new ActivitySoundAlertBinding((ConstraintLayout) rootView,
                    binding_titleBinding, itemLeft, itemRight, itemTimeArrow, itemTimeTips,
                    layoutEnable, layoutSensitivity, layoutTime, seekbarSensitivity, switchEnable,
                    textSensitivityLevel, textTime);
            }
        }
        // getResourceName returns the package:type/entry form, such as one ending in
        // :id/text_time, and throws Resources.NotFoundException for an id the resources lack.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here means callers never get a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
