/*
 * Implements ViewBinding with only a root: getRoot hands back the RelativeLayout held in the
 * private rootView field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWsDeviceHomeBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
