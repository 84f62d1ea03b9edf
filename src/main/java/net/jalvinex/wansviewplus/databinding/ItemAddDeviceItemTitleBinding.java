package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * The type Item add device item title binding.
 *
 */
public final class ItemAddDeviceItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private ItemAddDeviceItemTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate item add device item title binding.
   *
   * @param inflater the inflater
   * @return the item add device item title binding
   */
  @NonNull
  public static ItemAddDeviceItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate item add device item title binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the item add device item title binding
   */
  @NonNull
  public static ItemAddDeviceItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; addView does the attaching. A true attachToParent
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_add_device_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind item add device item title binding.
   *
   * @param rootView the root view
   * @return the item add device item title binding
   */
  @NonNull
  public static ItemAddDeviceItemTitleBinding bind(@NonNull View rootView) {
    // id holds the ID of the first missing child view, reported in the exception below.
    int id;
    // Every break follows an assignment to id, so id is always set before the throw below uses it.
    missingId: {
      // The root doubles as constraintLayout, so no lookup is made and it cannot be missing. A
      // root that is not a ConstraintLayout throws ClassCastException before any ID is checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // tv_title is checked before view_line, so if both are absent only tv_title is named.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemAddDeviceItemTitleBinding((ConstraintLayout) rootView, constraintLayout,
          tvTitle, viewLine);
    }
    // The message shows the full resource name, e.g. "<package>:id/view_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
