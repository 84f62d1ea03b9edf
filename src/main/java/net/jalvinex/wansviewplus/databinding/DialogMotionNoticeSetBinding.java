/*
 * Binds the dialog_motion_notice_set layout, exposing its root LinearLayout and thirteen children
 * of mixed types as typed fields. The no-argument inflate delegates to the three-argument one,
 * which inflates the layout and hands the root to bind. bind searches ImageViews, RadioButtons,
 * RelativeLayouts, TextViews and a plain View in declaration order. It builds the binding only
 * once all thirteen are present and otherwise throws with the first missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * Implements {@link androidx.viewbinding.ViewBinding} for the layout file
 * {@code dialog_motion_notice_set.xml}.
 */
@SuppressWarnings("unused")
public final class DialogMotionNoticeSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivNotice, ivStopNotice and ivWithoutNotice are looked up first, in this order, ahead of the
   * radio buttons.
   */
  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivStopNotice;

  @NonNull
  public final ImageView ivWithoutNotice;

  /**
   * The three RadioButtons follow the images in the lookup order.
   */
  @NonNull
  public final RadioButton rbNotice;

  @NonNull
  public final RadioButton rbStopNotice;

  @NonNull
  public final RadioButton rbWithoutNotice;

  /**
   * Only two RelativeLayouts are bound, rl_notice and rl_stop_notice.
   */
  @NonNull
  public final RelativeLayout rlNotice;

  @NonNull
  public final RelativeLayout rlStopNotice;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvNoticeTips;

  @NonNull
  public final TextView tvStopTips;

  @NonNull
  public final TextView tvWithoutNoticeTips;

  /**
   * Typed as plain View, so whatever view class carries view_line is accepted without a cast
   * failure.
   */
  @NonNull
  public final View viewLine;

  /**
   * Parameters of the same type are matched only by position, so reordering arguments compiles but
   * wires fields to the wrong views.
   */
  private DialogMotionNoticeSetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNotice,
      @NonNull ImageView ivStopNotice, @NonNull ImageView ivWithoutNotice,
      @NonNull RadioButton rbNotice, @NonNull RadioButton rbStopNotice,
      @NonNull RadioButton rbWithoutNotice, @NonNull RelativeLayout rlNotice,
      @NonNull RelativeLayout rlStopNotice, @NonNull TextView tvCancel,
      @NonNull TextView tvNoticeTips, @NonNull TextView tvStopTips,
      @NonNull TextView tvWithoutNoticeTips, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivNotice = ivNotice;
    this.ivStopNotice = ivStopNotice;
    this.ivWithoutNotice = ivWithoutNotice;
    this.rbNotice = rbNotice;
    this.rbStopNotice = rbStopNotice;
    this.rbWithoutNotice = rbWithoutNotice;
    this.rlNotice = rlNotice;
    this.rlStopNotice = rlStopNotice;
    this.tvCancel = tvCancel;
    this.tvNoticeTips = tvNoticeTips;
    this.tvStopTips = tvStopTips;
    this.tvWithoutNoticeTips = tvWithoutNoticeTips;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMotionNoticeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMotionNoticeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; attaching happens below when requested and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_motion_notice_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMotionNoticeSetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds that child's id.
    int id;
    missingId: {
      id = R.id.iv_notice;
      // A null result means no view below rootView has this id; the id was set just before so the
      // throw can name it.
      ImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_stop_notice;
      ImageView ivStopNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivStopNotice == null) {
        break missingId;
      }

      id = R.id.iv_without_notice;
      ImageView ivWithoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivWithoutNotice == null) {
        break missingId;
      }

      id = R.id.rb_notice;
      RadioButton rbNotice = ViewBindings.findChildViewById(rootView, id);
      if (rbNotice == null) {
        break missingId;
      }

      id = R.id.rb_stop_notice;
      RadioButton rbStopNotice = ViewBindings.findChildViewById(rootView, id);
      if (rbStopNotice == null) {
        break missingId;
      }

      id = R.id.rb_without_notice;
      RadioButton rbWithoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (rbWithoutNotice == null) {
        break missingId;
      }

      id = R.id.rl_notice;
      RelativeLayout rlNotice = ViewBindings.findChildViewById(rootView, id);
      if (rlNotice == null) {
        break missingId;
      }

      id = R.id.rl_stop_notice;
      RelativeLayout rlStopNotice = ViewBindings.findChildViewById(rootView, id);
      if (rlStopNotice == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_notice_tips;
      TextView tvNoticeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeTips == null) {
        break missingId;
      }

      id = R.id.tv_stop_tips;
      TextView tvStopTips = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTips == null) {
        break missingId;
      }

      id = R.id.tv_without_notice_tips;
      TextView tvWithoutNoticeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWithoutNoticeTips == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups passed; the cast throws ClassCastException unless
      // the root is a LinearLayout.
      return new DialogMotionNoticeSetBinding((LinearLayout) rootView, ivNotice, ivStopNotice,
          ivWithoutNotice, rbNotice, rbStopNotice, rbWithoutNotice, rlNotice, rlStopNotice,
          tvCancel, tvNoticeTips, tvStopTips, tvWithoutNoticeTips, viewLine);
    }
    // Example: if the images, radio buttons and rl_notice are found but rl_stop_notice is missing,
    // id holds R.id.rl_stop_notice here, and the text views and view_line are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
