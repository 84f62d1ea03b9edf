/*
 * Binds a RelativeLayout-rooted layout to typed references for a ConstraintLayout, an image, a
 * PairRequestStageView, a VerticalTextview and two texts. inflate creates the tree and calls bind,
 * which must find all six children by ID before the private constructor is reached. Four of the
 * views are also stored in an alias field holding the same object; clWait and tvTipTwo are not.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.add.view.PairRequestStageView;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

public final class FragmentDeviceWifiWaitingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clWait;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final PairRequestStageView psStage;

  @NonNull
  public final VerticalTextview tvSecond;

  @NonNull
  public final TextView tvTipOne;

  @NonNull
  public final TextView tvTipTwo;

  /**
   * Same instance as psStage. The aliases waitImage, secondText and tipOneText likewise mirror
   * ivWait, tvSecond and tvTipOne.
   */
  @NonNull
  public final PairRequestStageView stageView;

  @NonNull
  public final VerticalTextview secondText;

  @NonNull
  public final ImageView waitImage;

  @NonNull
  public final TextView tipOneText;

  /**
   * Only bind calls this, so every argument is a view already found under rootView.
   */
  private FragmentDeviceWifiWaitingBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clWait, @NonNull ImageView ivWait,
      @NonNull PairRequestStageView psStage, @NonNull VerticalTextview tvSecond,
      @NonNull TextView tvTipOne, @NonNull TextView tvTipTwo) {
    this.rootView = rootView;
    this.clWait = clWait;
    this.ivWait = ivWait;
    this.waitImage = ivWait;
    this.psStage = psStage;
    this.stageView = psStage;
    this.tvSecond = tvSecond;
    this.secondText = tvSecond;
    this.tvTipOne = tvTipOne;
    this.tipOneText = tvTipOne;
    this.tvTipTwo = tvTipTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceWifiWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root's layout attributes without LayoutParams until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceWifiWaitingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches manually, so the value handed to bind is always the layout
    // root, never the parent.
    View root = inflater.inflate(R.layout.fragment_device_wifi_waiting, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceWifiWaitingBinding bind(@NonNull View rootView) {
    int id;
    // The block is left by break as soon as a lookup returns null, with id still set to that
    // lookup's ID. If both ps_stage and tv_tip_two are absent, ps_stage is reported.
    missingId: {
      id = R.id.cl_wait;
      ConstraintLayout clWait = ViewBindings.findChildViewById(rootView, id);
      if (clWait == null) {
        break missingId;
      }

      id = R.id.iv_wait;
      ImageView ivWait = ViewBindings.findChildViewById(rootView, id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.ps_stage;
      PairRequestStageView psStage = ViewBindings.findChildViewById(rootView, id);
      if (psStage == null) {
        break missingId;
      }

      id = R.id.tv_second;
      // The assignment casts to VerticalTextview, so a view of another class under tv_second
      // throws ClassCastException instead of the missing-view error.
      VerticalTextview tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_tip_one;
      TextView tvTipOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTipOne == null) {
        break missingId;
      }

      id = R.id.tv_tip_two;
      TextView tvTipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTwo == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root.
      return new FragmentDeviceWifiWaitingBinding((RelativeLayout) rootView, clWait, ivWait,
          psStage, tvSecond, tvTipOne, tvTipTwo);
    }
    // getResourceName gives the readable resource name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
