/*
 * Wraps one inflated fragment_device_cable_wait tree in an object holding its root and six
 * required children as final fields. Both inflate overloads create the tree and hand it to bind,
 * which finds each child, casts the root to RelativeLayout and calls the private constructor. If a
 * child is missing, bind throws a NullPointerException naming its id rather than returning a
 * binding with null fields.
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

public final class FragmentDeviceCableWaitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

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

  private FragmentDeviceCableWaitBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout clWait, @NonNull ImageView ivWait,
      @NonNull PairRequestStageView psStage, @NonNull VerticalTextview tvSecond,
      @NonNull TextView tvTipOne, @NonNull TextView tvTipTwo) {
    this.rootLayout = rootLayout;
    this.clWait = clWait;
    this.ivWait = ivWait;
    this.psStage = psStage;
    this.tvSecond = tvSecond;
    this.tvTipOne = tvTipOne;
    this.tvTipTwo = tvTipTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceCableWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCableWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: the parent still supplies layout params for the root, but with
    // true the inflater would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_device_cable_wait, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCableWaitBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // Children are tried in field order and id keeps the last one tried, so the error names the
    // first missing view; if iv_wait is absent, the message names iv_wait and the four later ids
    // are never looked up.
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

      // The cast requires the layout root to be a RelativeLayout; otherwise this throws
      // ClassCastException even when all six children are present.
      return new FragmentDeviceCableWaitBinding((RelativeLayout) rootView, clWait, ivWait, psStage,
          tvSecond, tvTipOne, tvTipTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
