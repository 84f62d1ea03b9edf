/*
 * Binds a ConstraintLayout-rooted layout with two ImageViews and a TextView to public fields. Both
 * inflate overloads end in bind, which looks up three ids in order and builds the binding only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class LayoutTitleInsideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageMore;

  @NonNull
  public final TextView textTittle;

  private LayoutTitleInsideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageBack,
      @NonNull ImageView imageMore, @NonNull TextView textTittle) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.imageMore = imageMore;
    this.textTittle = textTittle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleInsideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleInsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the call returns the layout root. addView below attaches
    // it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_title_inside, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleInsideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each lookup searches only below rootView, so a view with the same id elsewhere in the
      // window is not picked up.
      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_more;
      ImageView imageMore = ViewBindings.findChildViewById(rootView, id);
      if (imageMore == null) {
        break missingId;
      }

      id = R.id.text_tittle;
      TextView textTittle = ViewBindings.findChildViewById(rootView, id);
      if (textTittle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new LayoutTitleInsideBinding((ConstraintLayout) rootView, imageBack, imageMore,
          textTittle);
    }
    // Example: if image_back exists but image_more does not, the second check breaks with id equal
    // to R.id.image_more. text_tittle is not looked up, and the message names image_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
