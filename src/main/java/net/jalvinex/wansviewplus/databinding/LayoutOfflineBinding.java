/*
 * Binds a LinearLayout root that holds one TextView child found by ID. bind casts the root to get
 * container, then looks up the text view and passes both to the private constructor. An absent
 * text view makes bind throw a NullPointerException with the resource name. A root of another type
 * fails the cast first.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView errorTipsText;

  private LayoutOfflineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView errorTipsText) {
    this.rootView = rootView;
    this.container = container;
    this.errorTipsText = errorTipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before the ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.text_error_tips;
      TextView errorTipsText = ViewBindings.findChildViewById(rootView, id);
      if (errorTipsText == null) {
        break missingId;
      }

      return new LayoutOfflineBinding((LinearLayout) rootView, container, errorTipsText);
    }
    // Reached only through the break above, when id still holds the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
