/*
 * Binds the item_ai_timeline_empty_medium layout to a binding that holds nothing but its
 * LinearLayout root. No child ids are looked up, so bind only checks for null and casts.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.R;

public final class ItemAiTimelineEmptyMediumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemAiTimelineEmptyMediumBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTimelineEmptyMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTimelineEmptyMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. A true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_ai_timeline_empty_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTimelineEmptyMediumBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and produce a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type than LinearLayout makes this cast throw ClassCastException.
    return new ItemAiTimelineEmptyMediumBinding((LinearLayout) rootView);
  }
}
