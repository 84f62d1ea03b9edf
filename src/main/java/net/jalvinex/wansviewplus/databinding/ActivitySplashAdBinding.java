/*
 * Binds the four children of the activity_splash_ad layout, a frame, two images and a relative
 * layout, to typed fields under a ConstraintLayout root. Both inflate methods end in bind, which
 * looks the children up in order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class ActivitySplashAdBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields are named apart from their ids; this one comes from fl_ad, so trace layout changes by
     * id.
     */
    @NonNull
    public final FrameLayout adFrame;

    @NonNull
    public final ImageView imageBottom;

    @NonNull
    public final ImageView imageTop;

    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * Private; only bind calls it, once all four views are found.
     */
    private ActivitySplashAdBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adFrame, @NonNull ImageView imageBottom,
            @NonNull ImageView imageTop, @NonNull RelativeLayout bottomLayout) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.imageBottom = imageBottom;
        this.imageTop = imageTop;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new root rather than parent, and parent only
        // shapes its LayoutParams.
        View root = inflater.inflate(R.layout.activity_splash_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashAdBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.fl_ad;
            // Searches the root's children and their subtrees, not the root itself.
            FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
            if (adFrame == null) {
                break missingId;
            }

            id = R.id.iv_image_bottom;
            ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
            if (imageBottom == null) {
                break missingId;
            }

            id = R.id.iv_image_top;
            ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
            if (imageTop == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new ActivitySplashAdBinding((ConstraintLayout) rootView, adFrame, imageBottom,
                    imageTop, bottomLayout);
        }
        // Gives the package:id/name form of the failing id; an id the resources lack throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
