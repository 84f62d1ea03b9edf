/*
 * Wraps an inflated fragment_device_not_flash tree, keeping its LinearLayout root and four
 * required children, one ImageView and three TextViews, as final fields set once by the private
 * constructor. bind is the single place that checks a tree. Both inflate overloads end in it, and
 * it either returns a full binding or throws, naming the missing id.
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

public final class FragmentDeviceNotFlashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTips3;

  private FragmentDeviceNotFlashBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivImage,
      @NonNull TextView tvTips1, @NonNull TextView tvTips2, @NonNull TextView tvTips3) {
    this.rootLayout = rootLayout;
    this.ivImage = ivImage;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceNotFlashBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that attach the root themselves; it equals inflate with a null
    // parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNotFlashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_not_flash, parent, false);
    // Runs after inflation so the returned binding wraps the layout root even when it is attached;
    // a null parent with attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNotFlashBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // Lookups follow field order, iv_image then tv_tips_1 to tv_tips_3. id is updated before each
    // one, so after a break it holds exactly the id that came back null.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      TextView tvTips1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      TextView tvTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips_3;
      TextView tvTips3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTips3 == null) {
        break missingId;
      }

      return new FragmentDeviceNotFlashBinding((LinearLayout) rootView, ivImage, tvTips1, tvTips2,
          tvTips3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
