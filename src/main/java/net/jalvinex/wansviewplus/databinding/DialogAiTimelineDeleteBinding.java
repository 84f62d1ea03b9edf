/*
 * Binds the dialog_ai_timeline_delete layout, a LinearLayout root with four TextViews, to typed
 * fields. inflate creates the view tree and passes its root to bind. bind searches the root's
 * descendants for text_cancel, text_delete_multi, text_delete_single and text_delete_whole in that
 * order. It then either builds the holder or throws NullPointerException naming the first ID not
 * found.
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

public final class DialogAiTimelineDeleteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * All four TextViews are non-null in any constructed holder, because bind exits by exception
     * before the constructor if one is missing.
     */
    @NonNull
    public final TextView textCancel;

    @NonNull
    public final TextView textDeleteMulti;

    @NonNull
    public final TextView textDeleteSingle;

    @NonNull
    public final TextView textDeleteWhole;

    private DialogAiTimelineDeleteBinding(@NonNull LinearLayout rootView,
            @NonNull TextView textCancel, @NonNull TextView textDeleteMulti,
            @NonNull TextView textDeleteSingle, @NonNull TextView textDeleteWhole) {
        this.rootView = rootView;
        this.textCancel = textCancel;
        this.textDeleteMulti = textDeleteMulti;
        this.textDeleteSingle = textDeleteSingle;
        this.textDeleteWhole = textDeleteWhole;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAiTimelineDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the root has no container to take layout params
        // from and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAiTimelineDeleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; the explicit addView below does it, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_ai_timeline_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAiTimelineDeleteBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. With text_cancel and text_delete_multi present but
        // text_delete_single absent, the block breaks at the third check and the exception names
        // text_delete_single.
        missingId: {
            id = R.id.text_cancel;
            TextView textCancel = ViewBindings.findChildViewById(rootView, id);
            if (textCancel == null) {
                break missingId;
            }

            id = R.id.text_delete_multi;
            TextView textDeleteMulti = ViewBindings.findChildViewById(rootView, id);
            if (textDeleteMulti == null) {
                break missingId;
            }

            id = R.id.text_delete_single;
            TextView textDeleteSingle = ViewBindings.findChildViewById(rootView, id);
            if (textDeleteSingle == null) {
                break missingId;
            }

            id = R.id.text_delete_whole;
            TextView textDeleteWhole = ViewBindings.findChildViewById(rootView, id);
            if (textDeleteWhole == null) {
                break missingId;
            }

            return new DialogAiTimelineDeleteBinding((LinearLayout) rootView, textCancel,
                    textDeleteMulti, textDeleteSingle, textDeleteWhole);
        }
        // Runs only after a break; getResourceName expands the integer ID into its package:id/name
        // form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
