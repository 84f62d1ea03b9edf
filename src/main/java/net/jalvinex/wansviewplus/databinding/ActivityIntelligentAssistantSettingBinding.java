/*
 * Binds the activity_intelligent_assistant_setting layout, exposing its LinearLayout root as main
 * and a SwitchCompat with id switch_floating. Both inflate methods inflate the layout and pass its
 * root to bind. bind casts the root, looks up the switch by id and throws NullPointerException
 * naming switch_floating when it is absent.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivityIntelligentAssistantSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout main;

    @NonNull
    public final SwitchCompat switchFloating;

    private ActivityIntelligentAssistantSettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout main, @NonNull SwitchCompat switchFloating) {
        this.rootView = rootView;
        this.main = main;
        this.switchFloating = switchFloating;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntelligentAssistantSettingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntelligentAssistantSettingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so inflate returns the layout root itself; attachment to a
        // non-null parent happens afterwards only when requested.
        View root = inflater.inflate(R.layout.activity_intelligent_assistant_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntelligentAssistantSettingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            // The cast comes before id is first assigned, which holds because the only break
            // follows that assignment. A root that is not a LinearLayout throws ClassCastException
            // here rather than the missing-view error.
            LinearLayout main = (LinearLayout) rootView;

            id = R.id.switch_floating;
            SwitchCompat switchFloating = ViewBindings.findChildViewById(rootView, id);
            if (switchFloating == null) {
                break missingId;
            }

            // main and rootView are the same object.
            return new ActivityIntelligentAssistantSettingBinding((LinearLayout) rootView, main,
                    switchFloating);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
