/*
 * Binds the layout_countdown_view layout: a LinearLayout root with five required children, namely
 * three text views, an image view and an inner LinearLayout named panel. Lookups run in the order
 * btn_continue, btn_toggle, panel, tv_countdown, tv_tips, and the first one not found ends bind
 * with an exception naming it. Otherwise all five children and the root go into final public
 * fields.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class LayoutCountdownViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView btnToggle;

  /**
   * An inner LinearLayout found by id inside the root, distinct from rootView itself.
   */
  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvTips;

  private LayoutCountdownViewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContinue, @NonNull ImageView btnToggle, @NonNull LinearLayout panel, @NonNull TextView tvCountdown, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnToggle = btnToggle;
    this.panel = panel;
    this.tvCountdown = tvCountdown;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCountdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCountdownViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent supply layout params without attaching; addView below attaches the
    // view when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_countdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCountdownViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves the block, id names the missing
    // view; e.g. if only tv_countdown is absent, the first three lookups pass and the message
    // names tv_countdown.
    missingId: {
      id = R.id.btn_continue;
      TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_toggle;
      ImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new LayoutCountdownViewBinding((LinearLayout) rootView, btnContinue, btnToggle, panel, tvCountdown, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
