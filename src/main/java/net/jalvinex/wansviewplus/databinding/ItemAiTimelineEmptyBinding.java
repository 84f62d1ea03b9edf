/*
 * Binds the item_ai_timeline_empty layout, which exposes only its LinearLayout root and no child
 * views. inflate builds the tree, optionally attaches it, and passes the root to bind.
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

public final class ItemAiTimelineEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemAiTimelineEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAiTimelineEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiTimelineEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below when asked, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_ai_timeline_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiTimelineEmptyBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check keeps getRoot from ever returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Needs the layout root to be a LinearLayout, else ClassCastException.
    return new ItemAiTimelineEmptyBinding((LinearLayout) rootView);
  }
}
