/*
 * Holds typed references to the views of the fragment_device_cable_discovery layout, whose root is
 * a LinearLayout. Both inflate overloads build the view tree and pass it to bind, which looks up
 * six child views by id in a fixed order and hands them to the private constructor. The refresh
 * view is typed as the app's own SwipeRefreshLayout from its support.customview package. A binding
 * exists only when every view was found; otherwise bind throws a NullPointerException naming the
 * first missing id.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class FragmentDeviceCableDiscoveryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout noDeviceLayout;

  /**
   * Looked up under R.id.refresh_layout; the view there must be the imported custom
   * SwipeRefreshLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TextView deviceNumText;

  @NonNull
  public final TextView wifiText;

  @NonNull
  public final TextView wifiNameText;

  /**
   * Stores the six views exactly as bind found them.
   */
  private FragmentDeviceCableDiscoveryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noDeviceLayout, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView deviceList, @NonNull TextView deviceNumText,
      @NonNull TextView wifiText, @NonNull TextView wifiNameText) {
    this.rootView = rootView;
    this.noDeviceLayout = noDeviceLayout;
    this.refreshLayout = refreshLayout;
    this.deviceList = deviceList;
    this.deviceNumText = deviceNumText;
    this.wifiText = wifiText;
    this.wifiNameText = wifiNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceCableDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCableDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the inflater a source for layout params, while false leaves attachment
    // to addView below. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_device_cable_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCableDiscoveryBinding bind(@NonNull View rootView) {
    int id;
    // The id assigned before each lookup is still in place after a break, so the exception names
    // the first missing view. For example, with ll_no_device found but refresh_layout missing, id
    // ends as R.id.refresh_layout.
    missingId: {
      id = R.id.ll_no_device;
      LinearLayout noDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.tv_device_num;
      TextView deviceNumText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNumText == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView wifiText = ViewBindings.findChildViewById(rootView, id);
      if (wifiText == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView wifiNameText = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new FragmentDeviceCableDiscoveryBinding((LinearLayout) rootView, noDeviceLayout,
          refreshLayout, deviceList, deviceNumText, wifiText, wifiNameText);
    }
    // Converts the failing integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
