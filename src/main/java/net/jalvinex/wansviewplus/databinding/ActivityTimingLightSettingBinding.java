/*
 * Implements ViewBinding with only a root: getRoot returns the LinearLayout stored in the private
 * rootView field, with no child views.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 定时灯光设置
 */
public final class ActivityTimingLightSettingBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
