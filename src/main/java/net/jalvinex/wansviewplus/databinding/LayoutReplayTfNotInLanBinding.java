/*
 * Holds typed references into a ConstraintLayout-rooted layout: two Buttons, a
 * MaterialButtonToggleGroup, an ImageView, a FrameLayout and a TextView. inflate creates the tree
 * and delegates to bind. bind looks up six ids in the same order as the fields and leaves a
 * labelled block at the first null result. The outcome is either a binding with every field set or
 * a NullPointerException naming the missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.jalvinex.wansviewplus.R;

public final class LayoutReplayTfNotInLanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCard;

  @NonNull
  public final Button btnCloud;

  @NonNull
  public final MaterialButtonToggleGroup groupTypeNotInLan;

  @NonNull
  public final ImageView imageNotInLan;

  /**
   * Unlike the other fields this is a FrameLayout. The view found for layout_refresh must have
   * that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout layoutRefresh;

  @NonNull
  public final TextView textNotInLan;

  private LayoutReplayTfNotInLanBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCard, @NonNull Button btnCloud,
      @NonNull MaterialButtonToggleGroup groupTypeNotInLan, @NonNull ImageView imageNotInLan,
      @NonNull FrameLayout layoutRefresh, @NonNull TextView textNotInLan) {
    this.rootView = rootView;
    this.btnCard = btnCard;
    this.btnCloud = btnCloud;
    this.groupTypeNotInLan = groupTypeNotInLan;
    this.imageNotInLan = imageNotInLan;
    this.layoutRefresh = layoutRefresh;
    this.textNotInLan = textNotInLan;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that was passed to bind, typed more narrowly than View.
    return rootView;
  }

  @NonNull
  public static LayoutReplayTfNotInLanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplayTfNotInLanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout root bind expects, not parent.
    View root = inflater.inflate(R.layout.layout_replay_tf_not_in_lan, parent, false);
    // addView runs before bind, so the view is already in parent if bind then throws. parent may
    // be null only when this flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplayTfNotInLanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btn_card;
      // id is reassigned before each lookup so that, when a break exits the block, it still holds
      // the id that failed.
      Button btnCard = ViewBindings.findChildViewById(rootView, id);
      if (btnCard == null) {
        break missingId;
      }

      id = R.id.btn_cloud;
      Button btnCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnCloud == null) {
        break missingId;
      }

      id = R.id.group_type_not_in_lan;
      MaterialButtonToggleGroup groupTypeNotInLan = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeNotInLan == null) {
        break missingId;
      }

      id = R.id.image_not_in_lan;
      ImageView imageNotInLan = ViewBindings.findChildViewById(rootView, id);
      if (imageNotInLan == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      FrameLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.text_not_in_lan;
      TextView textNotInLan = ViewBindings.findChildViewById(rootView, id);
      if (textNotInLan == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new LayoutReplayTfNotInLanBinding((ConstraintLayout) rootView, btnCard, btnCloud,
          groupTypeNotInLan, imageNotInLan, layoutRefresh, textNotInLan);
    }
    // Example: in a layout lacking layout_refresh, the fifth check breaks with id equal to
    // R.id.layout_refresh. text_not_in_lan is never looked up, and the message reports
    // layout_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
