/*
 * Wraps an inflated add-device selection layout and exposes its named child views as public
 * fields. The two inflate methods inflate the layout and pass the root to bind. bind looks up each
 * required child by ID in a fixed order and builds the binding only when all twelve are found. The
 * first missing child stops the search and raises an exception that names its ID. Six of the views
 * are stored under two field names each, so both names reach the same object.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.MyFloatActionButton;

public final class ActivityAddDeviceSelectBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to ConstraintLayout, so a root of another type
   * fails with ClassCastException before any binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final MyFloatActionButton guideFab;

  @NonNull
  public final LottieAnimationView findAnimation;

  @NonNull
  public final LinearLayout bluetoothLayout;

  @NonNull
  public final LinearLayout findLayout;

  @NonNull
  public final LinearLayout scanDevicesLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView devicesList;

  @NonNull
  public final RecyclerView scanRecycler;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView findTitle;

  @NonNull
  public final TextView scanTips;

  /**
   * This field and the five below it are second names for views also held above: tvScanTips is
   * scanTips, lavFindAnimation is findAnimation, llScanDevices is scanDevicesLayout, btnRetry is
   * retryButton, llFind is findLayout and llBluetooth is bluetoothLayout.
   */
  @NonNull
  public final TextView tvScanTips;

  @NonNull
  public final LottieAnimationView lavFindAnimation;

  @NonNull
  public final LinearLayout llScanDevices;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final LinearLayout llFind;

  @NonNull
  public final LinearLayout llBluetooth;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private ActivityAddDeviceSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton retryButton, @NonNull MyFloatActionButton guideFab,
      @NonNull LottieAnimationView findAnimation, @NonNull LinearLayout bluetoothLayout,
      @NonNull LinearLayout findLayout, @NonNull LinearLayout scanDevicesLayout,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView devicesList,
      @NonNull RecyclerView scanRecycler, @NonNull TabLayout tabLayout,
      @NonNull TextView findTitle, @NonNull TextView scanTips) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    // Each alias is set from the same parameter as its partner, so both names always point at one
    // view object.
    this.btnRetry = retryButton;
    this.guideFab = guideFab;
    this.findAnimation = findAnimation;
    this.lavFindAnimation = findAnimation;
    this.bluetoothLayout = bluetoothLayout;
    this.llBluetooth = bluetoothLayout;
    this.findLayout = findLayout;
    this.llFind = findLayout;
    this.scanDevicesLayout = scanDevicesLayout;
    this.llScanDevices = scanDevicesLayout;
    this.scrollView = scrollView;
    this.devicesList = devicesList;
    this.scanRecycler = scanRecycler;
    this.tabLayout = tabLayout;
    this.findTitle = findTitle;
    this.scanTips = scanTips;
    this.tvScanTips = scanTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent without
    // attaching; the root is added by hand only when asked. With attachToParent true, parent must
    // not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_add_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout missing a required ID throws here even after the root
    // was already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceSelectBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the code after it still knows which lookup
    // failed.
    int id;
    // Each lookup searches the children of rootView for one ID, and a null result breaks out with
    // id still holding that ID. For example, if the first eleven are found and tv_scan_tips is
    // absent, id equals R.id.tv_scan_tips when control reaches the throw.
    missingId: {
      id = R.id.btn_retry;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.fab_guide;
      MyFloatActionButton guideFab = ViewBindings.findChildViewById(rootView, id);
      if (guideFab == null) {
        break missingId;
      }

      id = R.id.lav_find_animation;
      LottieAnimationView findAnimation = ViewBindings.findChildViewById(rootView, id);
      if (findAnimation == null) {
        break missingId;
      }

      id = R.id.ll_bluetooth;
      LinearLayout bluetoothLayout = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothLayout == null) {
        break missingId;
      }

      id = R.id.ll_find;
      LinearLayout findLayout = ViewBindings.findChildViewById(rootView, id);
      if (findLayout == null) {
        break missingId;
      }

      id = R.id.ll_scan_devices;
      LinearLayout scanDevicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanDevicesLayout == null) {
        break missingId;
      }

      id = R.id.nsv_scroll;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rv_devices;
      RecyclerView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.rv_scan_recycler;
      RecyclerView scanRecycler = ViewBindings.findChildViewById(rootView, id);
      if (scanRecycler == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_find_title;
      TextView findTitle = ViewBindings.findChildViewById(rootView, id);
      if (findTitle == null) {
        break missingId;
      }

      id = R.id.tv_scan_tips;
      TextView scanTips = ViewBindings.findChildViewById(rootView, id);
      if (scanTips == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new ActivityAddDeviceSelectBinding((ConstraintLayout) rootView, retryButton,
          guideFab, findAnimation, bluetoothLayout, findLayout, scanDevicesLayout, scrollView,
          devicesList, scanRecycler, tabLayout, findTitle, scanTips);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
