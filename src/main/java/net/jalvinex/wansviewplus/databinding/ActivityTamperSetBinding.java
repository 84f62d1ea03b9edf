/*
 * Binds the tamper settings layout, a ConstraintLayout root with one SwitchViewItem, to a typed
 * object. inflate builds the tree from activity_tamper_set, and bind looks up the switch by id. If
 * the switch is absent, bind throws with that id's resource name.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class ActivityTamperSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchViewItem sviTamperAlert;

  /**
   * Private, so instances come only from bind, after the switch has been found.
   */
  private ActivityTamperSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchViewItem sviTamperAlert) {
    this.rootView = rootView;
    this.sviTamperAlert = sviTamperAlert;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTamperSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTamperSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout-param generation. Attaching is done by addView, so the
    // returned root is the layout's own view rather than the parent.
    View root = inflater.inflate(R.layout.activity_tamper_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTamperSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.svi_tamper_alert;
      SwitchViewItem sviTamperAlert = ViewBindings.findChildViewById(rootView, id);
      if (sviTamperAlert == null) {
        break missingId;
      }

      // Reached only when the switch exists beneath the root, and the cast then requires the root
      // to be a ConstraintLayout.
      return new ActivityTamperSetBinding((ConstraintLayout) rootView, sviTamperAlert);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
