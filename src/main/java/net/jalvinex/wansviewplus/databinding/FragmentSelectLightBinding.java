/*
 * Binds the fragment_select_light layout: it either inflates the layout or takes an existing root,
 * looks up the one required image view by id, and wraps the root and that child in a holder with
 * final fields. inflate always ends in bind, so a missing child fails the same way on both paths.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class FragmentSelectLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLight;

  private FragmentSelectLightBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLight) {
    this.rootView = rootView;
    this.ivLight = ivLight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with the parent lets the inflater size layout params from it without
    // attaching; the explicit addView below does the attaching, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      return new FragmentSelectLightBinding((LinearLayout) rootView, ivLight);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
