/*
 * Wraps the dialog_temperature_unit layout, a LinearLayout with cancel, Celsius and Fahrenheit
 * text views, in a binding whose fields are set once. inflate creates the tree and calls bind.
 * bind looks up the three children in order and builds the binding only when none is missing.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogTemperatureUnitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCelsius;

    @NonNull
    public final TextView tvFahrenheit;

    /**
     * Private; bind supplies all three views after null-checking each one.
     */
    private DialogTemperatureUnitBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvCancel, @NonNull TextView tvCelsius,
            @NonNull TextView tvFahrenheit) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvCelsius = tvCelsius;
        this.tvFahrenheit = tvFahrenheit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTemperatureUnitBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach: the caller gets a detached root with no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTemperatureUnitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never told to attach, so it returns the layout root. Attaching, when
        // requested, is done by addView below.
        View root = inflater.inflate(R.layout.dialog_temperature_unit, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTemperatureUnitBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_celsius;
            TextView tvCelsius = ViewBindings.findChildViewById(rootView, id);
            if (tvCelsius == null) {
                break missingId;
            }

            id = R.id.tv_fahrenheit;
            TextView tvFahrenheit = ViewBindings.findChildViewById(rootView, id);
            if (tvFahrenheit == null) {
                break missingId;
            }

            // Throws ClassCastException here if the root element is not a LinearLayout.
            return new DialogTemperatureUnitBinding((LinearLayout) rootView, tvCancel, tvCelsius,
                    tvFahrenheit);
        }
        // If only tv_fahrenheit is missing, both earlier lookups succeed and id is
        // R.id.tv_fahrenheit when the break lands here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
