/*
 * Binds a ConstraintLayout-rooted layout with two Buttons, a MaterialButtonToggleGroup, an
 * ImageView and a TextView to public final fields. Callers either inflate it, optionally adding it
 * to a parent, or pass an existing root to bind. Every path ends in bind, which returns a binding
 * only if all five views exist. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.jalvinex.wansviewplus.R;

public final class LayoutReplayTfEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCard;

  @NonNull
  public final Button btnCloud;

  @NonNull
  public final MaterialButtonToggleGroup groupTypeNoTf;

  @NonNull
  public final ImageView imageNoTf;

  @NonNull
  public final TextView textNoTf;

  /**
   * Only reached from bind, after all five lookups have returned non-null views.
   */
  private LayoutReplayTfEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCard,
      @NonNull Button btnCloud, @NonNull MaterialButtonToggleGroup groupTypeNoTf,
      @NonNull ImageView imageNoTf, @NonNull TextView textNoTf) {
    this.rootView = rootView;
    this.btnCard = btnCard;
    this.btnCloud = btnCloud;
    this.groupTypeNoTf = groupTypeNoTf;
    this.imageNoTf = imageNoTf;
    this.textNoTf = textNoTf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplayTfEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplayTfEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies LayoutParams. Attaching waits for the flag check below.
    View root = inflater.inflate(R.layout.layout_replay_tf_empty, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplayTfEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The lookups run in a fixed order, and that order decides which id is reported when several
      // views are missing.
      id = R.id.btn_card;
      Button btnCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCard == null) {
        break missingId;
      }

      id = R.id.btn_cloud;
      Button btnCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnCloud == null) {
        break missingId;
      }

      id = R.id.group_type_no_tf;
      MaterialButtonToggleGroup groupTypeNoTf = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeNoTf == null) {
        break missingId;
      }

      id = R.id.image_no_tf;
      ImageView imageNoTf = ViewBindings.findChildViewById(rootView, id);
      if (imageNoTf == null) {
        break missingId;
      }

      id = R.id.text_no_tf;
      TextView textNoTf = ViewBindings.findChildViewById(rootView, id);
      if (textNoTf == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new LayoutReplayTfEmptyBinding((ConstraintLayout) rootView, btnCard, btnCloud,
          groupTypeNoTf, imageNoTf, textNoTf);
    }
    // Example: if only text_no_tf is absent, four lookups succeed, the fifth breaks with id set to
    // R.id.text_no_tf, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
