/*
 * Binds the activity_sims_config layout, whose LinearLayout root holds a TabLayout and a
 * ViewPager2. The inflate overloads inflate without attaching and then call bind. bind looks up
 * each required child in turn and fails on the first absent one with a NullPointerException naming
 * that resource.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import net.jalvinex.tscloud.R;

public final class ActivitySimsConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlTitle;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivitySimsConfigBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tlTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tlTitle = tlTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimsConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimsConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_sims_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimsConfigBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any lookup jump straight to the error path, with id still holding the
    // resource that was not found. For example, if the tab strip is present but the pager is not,
    // id is R.id.view_pager when the exception is built.
    missingId: {
      id = R.id.tl_title;
      TabLayout tlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tlTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivitySimsConfigBinding((LinearLayout) rootView, tlTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
