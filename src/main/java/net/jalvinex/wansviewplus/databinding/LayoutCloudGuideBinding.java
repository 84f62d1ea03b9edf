/*
 * Binds the layout_cloud_guide layout, whose ConstraintLayout root must contain one LinearLayout
 * with the guide_content id. inflate and bind both yield a holder with that root and child.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class LayoutCloudGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout guideContent;

  private LayoutCloudGuideBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout guideContent) {
    this.rootView = rootView;
    this.guideContent = guideContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False here only borrows the parent's layout params; attaching happens through addView when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_cloud_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudGuideBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the constructor and falls through to the error,
    // with id still naming guide_content.
    missingId: {
      id = R.id.guide_content;
      LinearLayout guideContent = ViewBindings.findChildViewById(rootView, id);
      if (guideContent == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast.
      return new LayoutCloudGuideBinding((ConstraintLayout) rootView, guideContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
