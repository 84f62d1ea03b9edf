/*
 * Fragment base that keeps its host as a FragmentActivity and reapplies the app's language
 * whenever the configuration changes.
 */
package net.jalvinex.wansviewplus.main.application;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.LocaleUtil;

import org.jetbrains.annotations.NotNull;

public abstract class WVFragment extends Fragment {

    protected FragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        // Hosts must be FragmentActivity instances; any other host makes this cast throw.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the activity stored in onAttach rather than the current host lookup.
        LocaleUtil.applyAutoLanguage(activity);
    }
}
