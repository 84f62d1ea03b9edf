/*
 * Binds a RelativeLayout root that holds one required button. bind checks for that button before
 * the private constructor runs, and the root is stored twice: once as rootView and once as layout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraHibernateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnHibernate;

  @NonNull
  public final RelativeLayout layout;

  private LayoutCameraHibernateBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnHibernate, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.btnHibernate = btnHibernate;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraHibernateBinding bind(@NonNull View rootView) {
    // Only btn_hibernate is looked up. If it is absent, id still holds its value, so the error
    // path after the block reports that ID.
    int id;
    missingId: {
      id = R.id.btn_hibernate;
      AppCompatButton btnHibernate = ViewBindings.findChildViewById(rootView, id);
      if (btnHibernate == null) {
        break missingId;
      }

      // layout is the root itself cast to RelativeLayout, so the layout field and getRoot refer to
      // the same view object.
      RelativeLayout layout = (RelativeLayout) rootView;

      return new LayoutCameraHibernateBinding((RelativeLayout) rootView, btnHibernate, layout);
    }
    // Reached only after a failed lookup, so the message always carries the resource name of
    // btn_hibernate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
