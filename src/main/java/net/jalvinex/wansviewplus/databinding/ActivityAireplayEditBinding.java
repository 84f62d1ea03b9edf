/*
 * Binds the views of the activity_aireplay_edit layout to typed fields, so callers can use them
 * without repeated lookups. Callers get an instance from either inflate method, which inflates the
 * layout and hands its root to bind, or they call bind on a root they already hold. bind looks up
 * six child views by id in a fixed order and fails on the first one that is absent. The root must
 * be a ConstraintLayout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivityAireplayEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton buttonAction;

    @NonNull
    public final CardView cardView2;

    @NonNull
    public final ImageView imageBack;

    @NonNull
    public final RecyclerView listReplay;

    /**
     * Refers to the same ConstraintLayout as rootView; bind fills both from a single cast of the
     * root, not from a lookup.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView textSelect;

    @NonNull
    public final TextView textTittle;

    private ActivityAireplayEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton buttonAction, @NonNull CardView cardView2,
            @NonNull ImageView imageBack, @NonNull RecyclerView listReplay,
            @NonNull ConstraintLayout main, @NonNull TextView textSelect,
            @NonNull TextView textTittle) {
        this.rootView = rootView;
        this.buttonAction = buttonAction;
        this.cardView2 = cardView2;
        this.imageBack = imageBack;
        this.listReplay = listReplay;
        this.main = main;
        this.textSelect = textSelect;
        this.textTittle = textTittle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAireplayEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAireplayEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it is used only so the inflater can build layout params for the
        // root. Attachment is passed as false here and done below instead, so bind receives the
        // layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_aireplay_edit, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true; parent must then be non-null or addView
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAireplayEditBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            // Each lookup writes its id to id first, so a null result followed by the break leaves
            // id pointing at the missing view. For example, a layout without list_replay reaches
            // the throw with id equal to R.id.list_replay and reports that resource name.
            id = R.id.button_action;
            AppCompatButton buttonAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction == null) {
                break missingId;
            }

            id = R.id.cardView2;
            CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
            if (cardView2 == null) {
                break missingId;
            }

            id = R.id.image_back;
            ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
            if (imageBack == null) {
                break missingId;
            }

            id = R.id.list_replay;
            RecyclerView listReplay = ViewBindings.findChildViewById(rootView, id);
            if (listReplay == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it never takes the missing-id path; a
            // root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.text_select;
            TextView textSelect = ViewBindings.findChildViewById(rootView, id);
            if (textSelect == null) {
                break missingId;
            }

            id = R.id.text_tittle;
            TextView textTittle = ViewBindings.findChildViewById(rootView, id);
            if (textTittle == null) {
                break missingId;
            }

            // Reached only after all six lookups returned non-null.
            return new ActivityAireplayEditBinding((ConstraintLayout) rootView, buttonAction,
                    cardView2, imageBack, listReplay, main, textSelect, textTittle);
        }
        // Runs only after a break; getResourceName turns the integer id into its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
