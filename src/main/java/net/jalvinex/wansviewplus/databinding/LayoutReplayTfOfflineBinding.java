/*
 * Binds the views of a ConstraintLayout-rooted layout to fields: two Buttons, a
 * MaterialButtonToggleGroup, an ImageView and a TextView. inflate and bind form one chain, and
 * bind is the only place the constructor is called. bind checks five ids in field order and either
 * returns a fully populated binding or throws a NullPointerException with the first missing id.
 * The ids image_no_tf and text_no_tf are also used by LayoutReplayTfEmptyBinding, but each lookup
 * is limited to the root it is given, so the two bindings do not interfere.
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

public final class LayoutReplayTfOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCard;

  @NonNull
  public final Button btnCloud;

  @NonNull
  public final MaterialButtonToggleGroup groupTypeOffline;

  @NonNull
  public final ImageView imageNoTf;

  @NonNull
  public final TextView textNoTf;

  /**
   * Private; bind passes in views it has already checked for null.
   */
  private LayoutReplayTfOfflineBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCard,
      @NonNull Button btnCloud, @NonNull MaterialButtonToggleGroup groupTypeOffline,
      @NonNull ImageView imageNoTf, @NonNull TextView textNoTf) {
    this.rootView = rootView;
    this.btnCard = btnCard;
    this.btnCloud = btnCloud;
    this.groupTypeOffline = groupTypeOffline;
    this.imageNoTf = imageNoTf;
    this.textNoTf = textNoTf;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplayTfOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the root's layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplayTfOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_replay_tf_offline, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplayTfOfflineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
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

      id = R.id.group_type_offline;
      MaterialButtonToggleGroup groupTypeOffline = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeOffline == null) {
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

      // Returning from inside the labelled block skips the error path below, which runs only after
      // a break.
      return new LayoutReplayTfOfflineBinding((ConstraintLayout) rootView, btnCard, btnCloud,
          groupTypeOffline, imageNoTf, textNoTf);
    }
    // Example: if group_type_offline is absent, the check after btn_cloud breaks with id set to
    // R.id.group_type_offline, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
