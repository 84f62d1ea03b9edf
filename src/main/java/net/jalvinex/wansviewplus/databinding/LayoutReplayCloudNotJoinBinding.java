/*
 * Gives typed access to a ConstraintLayout holding two Buttons, an AppCompatButton, a
 * MaterialButtonToggleGroup, an ImageView and a TextView. Both inflate overloads route through
 * bind, which resolves six ids one after another inside a labelled block. It builds the binding
 * only when all six are found, and otherwise reports the first missing id. Each lookup searches
 * only under the root passed in, so ids such as btn_card, which other bindings here also use, do
 * not clash.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.jalvinex.wansviewplus.R;

public final class LayoutReplayCloudNotJoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCard;

  @NonNull
  public final Button btnCloud;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final MaterialButtonToggleGroup groupTypeNotJoin;

  @NonNull
  public final ImageView imageNotJoin;

  @NonNull
  public final TextView textNotJoin;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutReplayCloudNotJoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCard, @NonNull Button btnCloud, @NonNull AppCompatButton btnJoin,
      @NonNull MaterialButtonToggleGroup groupTypeNotJoin, @NonNull ImageView imageNotJoin,
      @NonNull TextView textNotJoin) {
    this.rootView = rootView;
    this.btnCard = btnCard;
    this.btnCloud = btnCloud;
    this.btnJoin = btnJoin;
    this.groupTypeNotJoin = groupTypeNotJoin;
    this.imageNotJoin = imageNotJoin;
    this.textNotJoin = textNotJoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplayCloudNotJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root's layout_ attributes are ignored and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplayCloudNotJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attaching is done below with addView so that root, not
    // parent, is what inflate returns and bind receives.
    View root = inflater.inflate(R.layout.layout_replay_cloud_not_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplayCloudNotJoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Each step stores the id in the shared variable before the lookup, so when a break leaves
      // the block, id names the view that was just checked.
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

      id = R.id.btn_join;
      AppCompatButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.group_type_not_join;
      // findChildViewById is generic, so the declared variable type decides the cast. A view with
      // this id but of another type throws ClassCastException rather than taking the break.
      MaterialButtonToggleGroup groupTypeNotJoin = ViewBindings.findChildViewById(rootView, id);
      if (groupTypeNotJoin == null) {
        break missingId;
      }

      id = R.id.image_not_join;
      ImageView imageNotJoin = ViewBindings.findChildViewById(rootView, id);
      if (imageNotJoin == null) {
        break missingId;
      }

      id = R.id.text_not_join;
      TextView textNotJoin = ViewBindings.findChildViewById(rootView, id);
      if (textNotJoin == null) {
        break missingId;
      }

      return new LayoutReplayCloudNotJoinBinding((ConstraintLayout) rootView, btnCard, btnCloud,
          btnJoin, groupTypeNotJoin, imageNotJoin, textNotJoin);
    }
    // Example: with btn_card and btn_cloud present but btn_join absent, the third check breaks
    // with id equal to R.id.btn_join, and the exception message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
