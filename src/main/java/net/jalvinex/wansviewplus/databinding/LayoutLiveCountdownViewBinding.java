/*
 * Binds the layout_live_countdown_view layout to typed fields. The root is a FrameLayout holding
 * eleven required children: two ImageViews, five LinearLayouts and four TextViews. inflate loads
 * the layout and passes its root to bind. bind looks the children up in field order and throws as
 * soon as one is missing, naming its ID. The constructor is private, so every instance comes from
 * bind with all fields non-null.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class LayoutLiveCountdownViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageTips;

  @NonNull
  public final ImageView imageTipsAngle;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Found by R.id.layout_root beneath the FrameLayout; it is a child view and is not the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final LinearLayout llPlay;

  @NonNull
  public final LinearLayout llStopPlay;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final TextView textContinue;

  @NonNull
  public final TextView textCountdownTime;

  @NonNull
  public final TextView textTips;

  @NonNull
  public final TextView tvShowTimeOutTips;

  private LayoutLiveCountdownViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageTips, @NonNull ImageView imageTipsAngle,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutRoot,
      @NonNull LinearLayout llPlay, @NonNull LinearLayout llStopPlay,
      @NonNull LinearLayout llTips, @NonNull TextView textContinue,
      @NonNull TextView textCountdownTime, @NonNull TextView textTips,
      @NonNull TextView tvShowTimeOutTips) {
    this.rootView = rootView;
    this.imageTips = imageTips;
    this.imageTipsAngle = imageTipsAngle;
    this.layoutContent = layoutContent;
    this.layoutRoot = layoutRoot;
    this.llPlay = llPlay;
    this.llStopPlay = llStopPlay;
    this.llTips = llTips;
    this.textContinue = textContinue;
    this.textCountdownTime = textCountdownTime;
    this.textTips = textTips;
    this.tvShowTimeOutTips = tvShowTimeOutTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveCountdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveCountdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the layout root for bind rather
    // than the parent. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.layout_live_countdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveCountdownViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView and yields null on no match. Each null
      // breaks out of the labeled block, leaving id set to the failing ID.
      id = R.id.image_tips;
      ImageView imageTips = ViewBindings.findChildViewById(rootView, id);
      if (imageTips == null) {
        break missingId;
      }

      id = R.id.image_tips_angle;
      ImageView imageTipsAngle = ViewBindings.findChildViewById(rootView, id);
      if (imageTipsAngle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      // Looked up like any other child, so a layout without a layout_root ID fails here even
      // though the FrameLayout root itself exists.
      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.ll_play;
      LinearLayout llPlay = ViewBindings.findChildViewById(rootView, id);
      if (llPlay == null) {
        break missingId;
      }

      id = R.id.ll_stop_play;
      LinearLayout llStopPlay = ViewBindings.findChildViewById(rootView, id);
      if (llStopPlay == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.text_continue;
      TextView textContinue = ViewBindings.findChildViewById(rootView, id);
      if (textContinue == null) {
        break missingId;
      }

      id = R.id.text_countdown_time;
      TextView textCountdownTime = ViewBindings.findChildViewById(rootView, id);
      if (textCountdownTime == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.tv_show_time_out_tips;
      TextView tvShowTimeOutTips = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTimeOutTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a FrameLayout.
      return new LayoutLiveCountdownViewBinding((FrameLayout) rootView, imageTips, imageTipsAngle,
          layoutContent, layoutRoot, llPlay, llStopPlay, llTips, textContinue, textCountdownTime,
          textTips, tvShowTimeOutTips);
    }
    // For example, if the first six children resolve but ll_tips does not, the message names
    // ll_tips. The four TextViews after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
