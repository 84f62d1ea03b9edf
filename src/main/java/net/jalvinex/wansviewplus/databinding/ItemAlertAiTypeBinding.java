/*
 * Binds the item_alert_ai_type layout to two CheckBoxes, an ImageView and a TextView under a
 * LinearLayout root. inflate builds the tree and hands its root to bind. bind resolves the four
 * ids in order, and the first absent one raises a NullPointerException with its resource name, so
 * a returned binding has every field set.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ItemAlertAiTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb1;

  @NonNull
  public final CheckBox cb2;

  @NonNull
  public final ImageView ivItemImage;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ItemAlertAiTypeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb1,
      @NonNull CheckBox cb2, @NonNull ImageView ivItemImage, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.ivItemImage = ivItemImage;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertAiTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is detached and built without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlertAiTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done below and needs parent to be
    // non-null when the flag is true.
    View root = inflater.inflate(R.layout.item_alert_ai_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertAiTypeBinding bind(@NonNull View rootView) {
    int id;
    // Order is cb_1, cb_2, iv_item_image, then tv_item_title. If iv_item_image is absent, both
    // CheckBoxes already found are dropped, and id still holds iv_item_image when control breaks
    // to the throw.
    missingId: {
      id = R.id.cb_1;
      CheckBox cb1 = ViewBindings.findChildViewById(rootView, id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb_2;
      CheckBox cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.iv_item_image;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a LinearLayout. cb1 and cb2 share a type, so
      // swapping them here would compile but bind each field to the other view.
      return new ItemAlertAiTypeBinding((LinearLayout) rootView, cb1, cb2, ivItemImage, tvItemTitle);
    }
    // Resolves the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
