/*
 * Binds the dialog_calendar layout's LinearLayout root to its RecyclerView and its week_layout
 * LinearLayout. Both inflate methods inflate the layout detached and finish in bind. bind looks up
 * rv_calendar, then week_layout, and throws a NullPointerException naming the first absent id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class DialogCalendarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field name differs from its id, rv_calendar, so search by id when tracing layout
     * changes.
     */
    @NonNull
    public final RecyclerView calendarList;

    @NonNull
    public final LinearLayout weekLayout;

    /**
     * Private; instances come only from bind, after both views have been found.
     */
    private DialogCalendarBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView calendarList, @NonNull LinearLayout weekLayout) {
        this.rootView = rootView;
        this.calendarList = calendarList;
        this.weekLayout = weekLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, since addView is called on it.
     */
    @NonNull
    public static DialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the new root rather than parent, which bind
        // needs.
        View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCalendarBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block with its id set for the error message.
        int id;
        missingId: {
            id = R.id.rv_calendar;
            // Searches the root's children and their subtrees, never the root itself.
            RecyclerView calendarList = ViewBindings.findChildViewById(rootView, id);
            if (calendarList == null) {
                break missingId;
            }

            id = R.id.week_layout;
            LinearLayout weekLayout = ViewBindings.findChildViewById(rootView, id);
            if (weekLayout == null) {
                break missingId;
            }

            // Reached only with both views present; a root of any type other than LinearLayout
            // throws ClassCastException.
            return new DialogCalendarBinding((LinearLayout) rootView, calendarList, weekLayout);
        }
        // If only week_layout is absent, id still holds its value here, so the message names
        // week_layout, not rv_calendar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
