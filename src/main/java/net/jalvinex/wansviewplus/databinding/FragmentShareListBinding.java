/*
 * Binds the fragment_share_list layout: it either inflates the layout or takes an existing root,
 * finds six required children (three text views, a RecyclerView, its SwipeRefreshLayout and an
 * image view) and holds them with the root in final fields. bind checks the children one at a time
 * in a fixed order and stops at the first one missing. A layout with two absent views therefore
 * reports only the earlier one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class FragmentShareListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView canShareText;

  @NonNull
  public final TextView hasSharedText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final TextView shareRuleText;

  private FragmentShareListBinding(@NonNull LinearLayout rootView, @NonNull TextView canShareText, @NonNull TextView hasSharedText, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView shareButton, @NonNull TextView shareRuleText) {
    this.rootView = rootView;
    this.canShareText = canShareText;
    this.hasSharedText = hasSharedText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.shareButton = shareButton;
    this.shareRuleText = shareRuleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below attaches the view only when
    // attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_share_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break id holds exactly the view that
    // was not found.
    missingId: {
      id = R.id.can_share_text;
      TextView canShareText = ViewBindings.findChildViewById(rootView, id);
      if (canShareText == null) {
        break missingId;
      }

      id = R.id.has_shared_text;
      TextView hasSharedText = ViewBindings.findChildViewById(rootView, id);
      if (hasSharedText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_rule_text;
      TextView shareRuleText = ViewBindings.findChildViewById(rootView, id);
      if (shareRuleText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new FragmentShareListBinding((LinearLayout) rootView, canShareText, hasSharedText, recyclerView, refreshLayout, shareButton, shareRuleText);
    }
    // getResourceName turns the numeric id into its resource name, e.g. a missing share_button
    // gives a message ending in the name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
