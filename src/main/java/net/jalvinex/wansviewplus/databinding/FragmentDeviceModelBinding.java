/*
 * Binds the fragment_device_model layout, holding its FrameLayout root and three required
 * children: a MyFloatActionButton, a LinearLayout and a RelativeLayout. inflate creates the tree
 * and passes it to bind, which checks the three ids in turn and builds the instance through the
 * private constructor. If an id is not found, bind throws a NullPointerException naming the first
 * missing one.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.MyFloatActionButton;

public final class FragmentDeviceModelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final MyFloatActionButton fabGuide;

  @NonNull
  public final LinearLayout llGroup;

  @NonNull
  public final RelativeLayout rlActionRoot;

  private FragmentDeviceModelBinding(@NonNull FrameLayout rootLayout,
      @NonNull MyFloatActionButton fabGuide, @NonNull LinearLayout llGroup,
      @NonNull RelativeLayout rlActionRoot) {
    this.rootLayout = rootLayout;
    this.fabGuide = fabGuide;
    this.llGroup = llGroup;
    this.rlActionRoot = rlActionRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; adding it is left to the
    // next step so that bind receives the layout root.
    View root = inflater.inflate(R.layout.fragment_device_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceModelBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // With three lookups, a tree missing ll_group fails after fab_guide is found and before
    // rl_action_root is searched.
    missingId: {
      id = R.id.fab_guide;
      MyFloatActionButton fabGuide = ViewBindings.findChildViewById(rootView, id);
      if (fabGuide == null) {
        break missingId;
      }

      id = R.id.ll_group;
      LinearLayout llGroup = ViewBindings.findChildViewById(rootView, id);
      if (llGroup == null) {
        break missingId;
      }

      id = R.id.rl_action_root;
      RelativeLayout rlActionRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlActionRoot == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout; rl_action_root is a separate descendant found
      // above, not the root.
      return new FragmentDeviceModelBinding((FrameLayout) rootView, fabGuide, llGroup,
          rlActionRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
