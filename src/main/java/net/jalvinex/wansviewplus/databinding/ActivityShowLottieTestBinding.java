/*
 * Binds a layout that holds two buttons, a Lottie animation view and a text view. inflate creates
 * the tree from the layout resource and calls bind on its root. bind resolves the four required
 * ids in field order and builds the binding only when all of them are present. The first missing
 * id ends the lookup with an exception naming it.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;

public final class ActivityShowLottieTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Each public view field is final and non-null, because bind constructs the binding only after
     * every lookup has succeeded.
     */
    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button perButton;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView nameTextView;

    private ActivityShowLottieTestBinding(@NonNull LinearLayout root, @NonNull Button nextButton,
            @NonNull Button perButton, @NonNull LottieAnimationView animationView,
            @NonNull TextView nameTextView) {
        this.root = root;
        this.nextButton = nextButton;
        this.perButton = perButton;
        this.animationView = animationView;
        this.nameTextView = nameTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityShowLottieTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must not be null when attachToParent is true, because addView is called on it.
     * Inflating with false and adding afterwards keeps the view from being attached twice.
     */
    @NonNull
    public static ActivityShowLottieTestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_show_lottie_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowLottieTestBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup saves its id and breaks to the error path. For example, if btn_next
        // is found but btn_per is not, id becomes btn_per, and lav_animation and tv_name are never
        // looked up.
        missingId: {
            Button nextButton = ViewBindings.findChildViewById(rootView, R.id.btn_next);
            if (nextButton == null) {
                id = R.id.btn_next;
                break missingId;
            }
            Button perButton = ViewBindings.findChildViewById(rootView, R.id.btn_per);
            if (perButton == null) {
                id = R.id.btn_per;
                break missingId;
            }
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.lav_animation);
            if (animationView == null) {
                id = R.id.lav_animation;
                break missingId;
            }
            TextView nameTextView = ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (nameTextView == null) {
                id = R.id.tv_name;
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed, matching the type that
            // getRoot returns.
            return new ActivityShowLottieTestBinding((LinearLayout) rootView, nextButton, perButton,
                    animationView, nameTextView);
        }
        // getResourceName resolves the saved id for the message, and it would itself throw if the
        // id were not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
