/*
 * Holds typed references to the nine child views of the fragment_bluetooth_find layout, which has
 * a FrameLayout root. The inflate overloads inflate that layout and pass the result to bind. bind
 * looks up each child by id in a fixed order and builds the binding only when every child is
 * found; otherwise it throws with the first missing id. Instances come only from bind, because the
 * constructor is private.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;

public final class FragmentBluetoothFindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnReconnect;

  @NonNull
  public final AppCompatButton btnResearch;

  @NonNull
  public final LottieAnimationView lavAnimation;

  @NonNull
  public final LinearLayout llFailRetry;

  @NonNull
  public final LinearLayout llFindDevices;

  @NonNull
  public final LinearLayout llFindTips;

  @NonNull
  public final RecyclerView rvRecycler;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance passes through bind, which has already checked each argument for
   * null.
   */
  private FragmentBluetoothFindBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnReconnect, @NonNull AppCompatButton btnResearch,
      @NonNull LottieAnimationView lavAnimation, @NonNull LinearLayout llFailRetry,
      @NonNull LinearLayout llFindDevices, @NonNull LinearLayout llFindTips,
      @NonNull RecyclerView rvRecycler, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnReconnect = btnReconnect;
    this.btnResearch = btnResearch;
    this.lavAnimation = lavAnimation;
    this.llFailRetry = llFailRetry;
    this.llFindDevices = llFindDevices;
    this.llFindTips = llFindTips;
    this.rvRecycler = rvRecycler;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static FragmentBluetoothFindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent serves only to build layout params, and the root
   * is added by hand when asked; attachToParent true needs a non-null parent, since addView is
   * called on it.
   */
  @NonNull
  public static FragmentBluetoothFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bluetooth_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout, because the success path casts it to one.
   */
  @NonNull
  public static FragmentBluetoothFindBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the view that failed; for
    // example, if btn_reconnect is found but btn_research is not, later lookups are skipped and
    // btn_research is named.
    missingId: {
      id = R.id.btn_reconnect;
      AppCompatButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.btn_research;
      AppCompatButton btnResearch = ViewBindings.findChildViewById(rootView, id);
      if (btnResearch == null) {
        break missingId;
      }

      id = R.id.lav_animation;
      LottieAnimationView lavAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lavAnimation == null) {
        break missingId;
      }

      id = R.id.ll_fail_retry;
      LinearLayout llFailRetry = ViewBindings.findChildViewById(rootView, id);
      if (llFailRetry == null) {
        break missingId;
      }

      id = R.id.ll_find_devices;
      LinearLayout llFindDevices = ViewBindings.findChildViewById(rootView, id);
      if (llFindDevices == null) {
        break missingId;
      }

      id = R.id.ll_find_tips;
      LinearLayout llFindTips = ViewBindings.findChildViewById(rootView, id);
      if (llFindTips == null) {
        break missingId;
      }

      id = R.id.rv_recycler;
      RecyclerView rvRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rvRecycler == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views.
      return new FragmentBluetoothFindBinding((FrameLayout) rootView, btnReconnect, btnResearch,
          lavAnimation, llFailRetry, llFindDevices, llFindTips, rvRecycler, tvTips, tvTitle);
    }
    // Control reaches this point only through a break, so id still holds the first missing view
    // and is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
