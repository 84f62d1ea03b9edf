/*
 * View binding for a feed-time settings layout with a LinearLayout root, holding a delete button,
 * three row layouts for amount, repeat and time, an on/off switch and the three value texts.
 * inflate turns the layout into views and hands the root to bind, which looks up the eight
 * children in a fixed order and builds the binding only when every one is found. The fields are
 * final and set once, so a binding always refers to the views of a single inflated layout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.jalvinex.tscloud.R;

public final class ActivityFeedTimeSettingBinding implements ViewBinding {
  /**
   * The layout's root; getRoot returns it, and it is the view to pass to setContentView or add to
   * a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final RelativeLayout layoutFeedAmount;

  @NonNull
  public final RelativeLayout layoutFeedRepeat;

  @NonNull
  public final RelativeLayout layoutFeedTime;

  @NonNull
  public final SwitchCompat switchFeed;

  @NonNull
  public final TextView tvFeedAmount;

  @NonNull
  public final TextView tvFeedRepeat;

  @NonNull
  public final TextView tvFeedTime;

  /**
   * Private, so bindings come only from bind, which guarantees every argument was found.
   */
  private ActivityFeedTimeSettingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnDelete, @NonNull RelativeLayout layoutFeedAmount, @NonNull RelativeLayout layoutFeedRepeat, @NonNull RelativeLayout layoutFeedTime, @NonNull SwitchCompat switchFeed, @NonNull TextView tvFeedAmount, @NonNull TextView tvFeedRepeat, @NonNull TextView tvFeedTime) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.layoutFeedAmount = layoutFeedAmount;
    this.layoutFeedRepeat = layoutFeedRepeat;
    this.layoutFeedTime = layoutFeedTime;
    this.switchFeed = switchFeed;
    this.tvFeedAmount = tvFeedAmount;
    this.tvFeedRepeat = tvFeedRepeat;
    this.tvFeedTime = tvFeedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedTimeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root rather than the parent, which is
    // what bind needs; attaching is then done by addView when requested and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_feed_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedTimeSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first miss, with id holding the current
    // lookup so the error below can name it; if layout_feed_repeat is absent, the exception names
    // it even when later views are missing too.
    missingId: {
      id = R.id.btn_delete;
      // findChildViewById searches under the root by id and returns null, rather than throwing,
      // when nothing matches.
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.layout_feed_amount;
      RelativeLayout layoutFeedAmount = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedAmount == null) {
        break missingId;
      }

      id = R.id.layout_feed_repeat;
      RelativeLayout layoutFeedRepeat = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedRepeat == null) {
        break missingId;
      }

      id = R.id.layout_feed_time;
      RelativeLayout layoutFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedTime == null) {
        break missingId;
      }

      id = R.id.switch_feed;
      SwitchCompat switchFeed = ViewBindings.findChildViewById(rootView, id);
      if (switchFeed == null) {
        break missingId;
      }

      id = R.id.tv_feed_amount;
      TextView tvFeedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedAmount == null) {
        break missingId;
      }

      id = R.id.tv_feed_repeat;
      TextView tvFeedRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedRepeat == null) {
        break missingId;
      }

      id = R.id.tv_feed_time;
      TextView tvFeedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedTime == null) {
        break missingId;
      }

      // The cast assumes the root of activity_feed_time_setting is a LinearLayout.
      return new ActivityFeedTimeSettingBinding((LinearLayout) rootView, btnDelete, layoutFeedAmount, layoutFeedRepeat, layoutFeedTime, switchFeed, tvFeedAmount, tvFeedRepeat, tvFeedTime);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no partial binding; any missing view fails the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
