/*
 * View binding for a title bar layout that inflates it and looks up the action icon, back button
 * and title text under the root, failing at once if any is absent. inflate always inflates without
 * attaching and then adds the view to the parent itself, so bind receives the layout's own
 * RelativeLayout root.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class ActivityDeviceDetailTittleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  private ActivityDeviceDetailTittleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView actionView, @NonNull ImageView backButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.backButton = backButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false resolves layout params without adding the view;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_device_detail_tittle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailTittleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of the labeled block leaves id
    // naming the first missing view; if back_button is absent, the error names that resource.
    missingId: {
      id = R.id.action_view;
      ImageView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new ActivityDeviceDetailTittleBinding((RelativeLayout) rootView, actionView, backButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException carrying the resource name, never
    // returned as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
