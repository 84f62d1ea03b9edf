/*
 * Binds the personalized-settings layout to typed fields. The inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind looks up the one required
 * SwitchViewItem by id and wraps it together with the root. If that view is absent, bind throws
 * instead, naming the missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class ActivityPersonalizedSettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Holds the view found under svi_personalized, and is never null, because bind builds an
     * instance only after that lookup succeeds.
     */
    @NonNull
    public final SwitchViewItem personalizedSwitch;

    private ActivityPersonalizedSettingsBinding(@NonNull ConstraintLayout root,
            @NonNull SwitchViewItem personalizedSwitch) {
        this.root = root;
        this.personalizedSwitch = personalizedSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPersonalizedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because it is dereferenced to add the
     * view. Passing parent to the inflater while attaching false lets it shape layout params
     * without adding the view twice.
     */
    @NonNull
    public static ActivityPersonalizedSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_personalized_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPersonalizedSettingsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup record its id and jump past the return to the
        // shared error path below.
        missingId: {
            SwitchViewItem personalizedSwitch = ViewBindings.findChildViewById(rootView, R.id.svi_personalized);
            if (personalizedSwitch == null) {
                id = R.id.svi_personalized;
                break missingId;
            }
            return new ActivityPersonalizedSettingsBinding((ConstraintLayout) rootView, personalizedSwitch);
        }
        // getResourceName turns the numeric id into its full resource name for the message, and
        // throws if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
