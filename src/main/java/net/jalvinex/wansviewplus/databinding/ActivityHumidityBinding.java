/*
 * Binds the activity_humidity layout to five typed child views under a LinearLayout root: an
 * IntervalSeekBar, a nested LinearLayout, a SwitchViewItem and two TextViews. Callers get an
 * instance from either inflate method, which inflates the layout and hands the root to bind, or
 * they call bind on a root they already hold. bind looks the children up by id in a fixed order
 * and stops at the first that is absent, throwing NullPointerException with that view's resource
 * name.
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
import net.jalvinex.wansviewplus.support.customview.IntervalSeekBar;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class ActivityHumidityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final IntervalSeekBar isbSeekbar;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final SwitchViewItem sviHumidity;

    @NonNull
    public final TextView tvTemHigh;

    @NonNull
    public final TextView tvTemLow;

    private ActivityHumidityBinding(@NonNull LinearLayout rootView,
            @NonNull IntervalSeekBar isbSeekbar, @NonNull LinearLayout llBottom,
            @NonNull SwitchViewItem sviHumidity, @NonNull TextView tvTemHigh,
            @NonNull TextView tvTemLow) {
        this.rootView = rootView;
        this.isbSeekbar = isbSeekbar;
        this.llBottom = llBottom;
        this.sviHumidity = sviHumidity;
        this.tvTemHigh = tvTemHigh;
        this.tvTemLow = tvTemLow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHumidityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHumidityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root. The parent, if
        // any, only shapes its layout params, and addView below attaches it on request, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_humidity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHumidityBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            // Lookups run in declaration order, so when several ids are absent only the first is
            // reported: isb_seekbar before ll_bottom, and so on.
            id = R.id.isb_seekbar;
            IntervalSeekBar isbSeekbar = ViewBindings.findChildViewById(rootView, id);
            if (isbSeekbar == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.svi_humidity;
            SwitchViewItem sviHumidity = ViewBindings.findChildViewById(rootView, id);
            if (sviHumidity == null) {
                break missingId;
            }

            id = R.id.tv_tem_high;
            TextView tvTemHigh = ViewBindings.findChildViewById(rootView, id);
            if (tvTemHigh == null) {
                break missingId;
            }

            id = R.id.tv_tem_low;
            TextView tvTemLow = ViewBindings.findChildViewById(rootView, id);
            if (tvTemLow == null) {
                break missingId;
            }

            // All five lookups succeeded; the cast requires the root to be a LinearLayout,
            // otherwise ClassCastException is thrown.
            return new ActivityHumidityBinding((LinearLayout) rootView, isbSeekbar, llBottom,
                    sviHumidity, tvTemHigh, tvTemLow);
        }
        // id holds whichever id was assigned just before the break, for example R.id.tv_tem_low
        // when only that TextView is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
