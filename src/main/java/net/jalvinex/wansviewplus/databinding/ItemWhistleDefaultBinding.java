/*
 * Binds the item_whistle_default row: a ConstraintLayout root with a Lottie animation view, a
 * radio button and two text views, tips and title. It has the same inflate, bind and constructor
 * path as the add row, but holds a tips text where that row has the edit and delete images. bind
 * returns a binding only if all four children are present, and otherwise throws with the resource
 * name of the first missing one.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.wansviewplus.R;

public final class ItemWhistleDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavPlayDefault;

  @NonNull
  public final RadioButton rbRadio;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the constructor call at the end of bind; adding a view means
   * changing field, parameter, assignment and that call together.
   */
  private ItemWhistleDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavPlayDefault, @NonNull RadioButton rbRadio,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lavPlayDefault = lavPlayDefault;
    this.rbRadio = rbRadio;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhistleDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhistleDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_whistle_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhistleDefaultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path below can report which one failed.
    int id;
    missingId: {
      // Lookups run in a fixed order and the first null ends them, so only one missing view is
      // reported even if several are absent.
      id = R.id.lav_play_default;
      LottieAnimationView lavPlayDefault = ViewBindings.findChildViewById(rootView, id);
      if (lavPlayDefault == null) {
        break missingId;
      }

      id = R.id.rb_radio;
      RadioButton rbRadio = ViewBindings.findChildViewById(rootView, id);
      if (rbRadio == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemWhistleDefaultBinding((ConstraintLayout) rootView, lavPlayDefault, rbRadio,
          tvTips, tvTitle);
    }
    // Example: with rb_radio absent, id is R.id.rb_radio, tv_tips and tv_title are never checked,
    // and the message names rb_radio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
