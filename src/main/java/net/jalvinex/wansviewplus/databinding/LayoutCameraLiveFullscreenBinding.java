/*
 * Wraps a view tree whose root is a ConstraintLayout and exposes eighteen of its descendants as
 * typed final fields. The static bind method is the only way to create an instance, because the
 * constructor is private. It looks up each child by resource ID in a fixed order and stops at the
 * first one it cannot find; otherwise it passes every reference to the constructor. Callers then
 * reach the buttons, layouts and texts through the fields, and the root through getRoot, with no
 * further lookups. If any expected ID is missing, bind fails at once with a NullPointerException
 * that names that ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraLiveFullscreenBinding implements ViewBinding {
  /**
   * Holds the same view that bind received, cast to ConstraintLayout; it is private and reached
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView focusAdd;

  @NonNull
  public final ImageView focusMinus;

  @NonNull
  public final ImageView ptz;

  @NonNull
  public final ImageView replay;

  @NonNull
  public final ImageView snapshot;

  @NonNull
  public final ImageView speak;

  @NonNull
  public final ImageView video;

  @NonNull
  public final ImageView voice;

  @NonNull
  public final ImageView wifiSignal;

  @NonNull
  public final LinearLayout focusLayout;

  @NonNull
  public final FrameLayout scaleLayout;

  @NonNull
  public final LinearLayout signalLayout;

  @NonNull
  public final LinearLayout liveInsideLayout;

  @NonNull
  public final RadioButton rbLarge;

  @NonNull
  public final RadioButton rbSmall;

  @NonNull
  public final RadioGroup digitalZoomGroup;

  @NonNull
  public final TextView digitalZoomText;

  @NonNull
  public final TextView rateText;

  /**
   * The constructor stores its arguments without checking them, because bind has already rejected
   * every null lookup before calling it.
   */
  private LayoutCameraLiveFullscreenBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView focusAdd, @NonNull ImageView focusMinus, @NonNull ImageView ptz,
      @NonNull ImageView replay, @NonNull ImageView snapshot, @NonNull ImageView speak,
      @NonNull ImageView video, @NonNull ImageView voice, @NonNull ImageView wifiSignal,
      @NonNull LinearLayout focusLayout, @NonNull FrameLayout scaleLayout,
      @NonNull LinearLayout signalLayout, @NonNull LinearLayout liveInsideLayout,
      @NonNull RadioButton rbLarge, @NonNull RadioButton rbSmall,
      @NonNull RadioGroup digitalZoomGroup, @NonNull TextView digitalZoomText,
      @NonNull TextView rateText) {
    this.root = root;
    this.focusAdd = focusAdd;
    this.focusMinus = focusMinus;
    this.ptz = ptz;
    this.replay = replay;
    this.snapshot = snapshot;
    this.speak = speak;
    this.video = video;
    this.voice = voice;
    this.wifiSignal = wifiSignal;
    this.focusLayout = focusLayout;
    this.scaleLayout = scaleLayout;
    this.signalLayout = signalLayout;
    this.liveInsideLayout = liveInsideLayout;
    this.rbLarge = rbLarge;
    this.rbSmall = rbSmall;
    this.digitalZoomGroup = digitalZoomGroup;
    this.digitalZoomText = digitalZoomText;
    this.rateText = rateText;
  }

  /**
   * Returns the root passed to bind; the cast in bind guarantees it is a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Resolves each required child of rootView in the order below and returns a binding that holds
   * them all. rootView must be a ConstraintLayout, or the cast at the return throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static LayoutCameraLiveFullscreenBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID of the
    // lookup that failed, and the code after the block can report it.
    int id;
    // Each failed lookup breaks out to skip the return. The block can only end by a break or by
    // the return, so the statements after it run only on failure.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView and returns null when no view
      // carries this ID. Its generic result is cast to the variable's type on assignment, so a
      // view of the wrong class here throws ClassCastException rather than giving null.
      id = R.id.image_focus_add;
      ImageView focusAdd = ViewBindings.findChildViewById(rootView, id);
      if (focusAdd == null) {
        break missingId;
      }

      id = R.id.image_focus_minus;
      ImageView focusMinus = ViewBindings.findChildViewById(rootView, id);
      if (focusMinus == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_ptz;
      ImageView ptz = ViewBindings.findChildViewById(rootView, id);
      if (ptz == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_replay;
      ImageView replay = ViewBindings.findChildViewById(rootView, id);
      if (replay == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_snapshot;
      ImageView snapshot = ViewBindings.findChildViewById(rootView, id);
      if (snapshot == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_speak;
      ImageView speak = ViewBindings.findChildViewById(rootView, id);
      if (speak == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.iv_inside_fullscreen_voice;
      ImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal_full;
      ImageView wifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignal == null) {
        break missingId;
      }

      id = R.id.layout_focus;
      LinearLayout focusLayout = ViewBindings.findChildViewById(rootView, id);
      if (focusLayout == null) {
        break missingId;
      }

      id = R.id.layout_scale_fullscreen;
      FrameLayout scaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (scaleLayout == null) {
        break missingId;
      }

      id = R.id.layout_signal_full;
      LinearLayout signalLayout = ViewBindings.findChildViewById(rootView, id);
      if (signalLayout == null) {
        break missingId;
      }

      id = R.id.ll_live_inside_fullscreen;
      LinearLayout liveInsideLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveInsideLayout == null) {
        break missingId;
      }

      id = R.id.rb_l_full;
      RadioButton rbLarge = ViewBindings.findChildViewById(rootView, id);
      if (rbLarge == null) {
        break missingId;
      }

      id = R.id.rb_s_full;
      RadioButton rbSmall = ViewBindings.findChildViewById(rootView, id);
      if (rbSmall == null) {
        break missingId;
      }

      id = R.id.rg_digital_zoom_full;
      RadioGroup digitalZoomGroup = ViewBindings.findChildViewById(rootView, id);
      if (digitalZoomGroup == null) {
        break missingId;
      }

      id = R.id.tv_digital_zoom_full;
      TextView digitalZoomText = ViewBindings.findChildViewById(rootView, id);
      if (digitalZoomText == null) {
        break missingId;
      }

      id = R.id.tv_rate_full;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Several parameters
      // share a type (nine ImageViews, three LinearLayouts), so a swap would compile but bind the
      // wrong views.
      return new LayoutCameraLiveFullscreenBinding((ConstraintLayout) rootView, focusAdd,
          focusMinus, ptz, replay, snapshot, speak, video, voice, wifiSignal, focusLayout,
          scaleLayout, signalLayout, liveInsideLayout, rbLarge, rbSmall, digitalZoomGroup,
          digitalZoomText, rateText);
    }
    // The label and this local share the name missingId without conflict, because Java keeps
    // labels in a separate namespace. getResourceName turns the numeric ID into its full name. For
    // example, if the snapshot lookup failed, id still holds R.id.iv_inside_fullscreen_snapshot,
    // and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws here instead of returning null, so a layout mismatch fails at bind time rather than
    // at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
