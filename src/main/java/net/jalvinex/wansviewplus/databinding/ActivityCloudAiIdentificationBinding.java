/*
 * Binds the activity_cloud_ai_identification layout to typed fields: four SwitchViewItem children,
 * a LinearLayout and a RelativeLayout. inflate produces the view tree and hands its root to bind.
 * bind looks up the six required children in order and builds the binding only when all six are
 * present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

public final class ActivityCloudAiIdentificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchViewItem itemHuman;

  @NonNull
  public final SwitchViewItem itemPackage;

  @NonNull
  public final SwitchViewItem itemPet;

  @NonNull
  public final SwitchViewItem itemVehicle;

  @NonNull
  public final LinearLayout llAlertEnable;

  @NonNull
  public final RelativeLayout rlAlertItem;

  /**
   * Reached only through bind once every child is found, so no field is null.
   */
  private ActivityCloudAiIdentificationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchViewItem itemHuman, @NonNull SwitchViewItem itemPackage,
      @NonNull SwitchViewItem itemPet, @NonNull SwitchViewItem itemVehicle,
      @NonNull LinearLayout llAlertEnable, @NonNull RelativeLayout rlAlertItem) {
    this.rootView = rootView;
    this.itemHuman = itemHuman;
    this.itemPackage = itemPackage;
    this.itemPet = itemPet;
    this.itemVehicle = itemVehicle;
    this.llAlertEnable = llAlertEnable;
    this.rlAlertItem = rlAlertItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent; the caller is responsible for adding getRoot() to a
   * container.
   */
  @NonNull
  public static ActivityCloudAiIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudAiIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater returns the root rather than the parent.
    // Attaching happens only through the addView below.
    View root = inflater.inflate(R.layout.activity_cloud_ai_identification, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudAiIdentificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_human;
      SwitchViewItem itemHuman = ViewBindings.findChildViewById(rootView, id);
      if (itemHuman == null) {
        break missingId;
      }
      id = R.id.item_package;
      SwitchViewItem itemPackage = ViewBindings.findChildViewById(rootView, id);
      if (itemPackage == null) {
        break missingId;
      }
      id = R.id.item_pet;
      SwitchViewItem itemPet = ViewBindings.findChildViewById(rootView, id);
      if (itemPet == null) {
        break missingId;
      }
      id = R.id.item_vehicle;
      SwitchViewItem itemVehicle = ViewBindings.findChildViewById(rootView, id);
      if (itemVehicle == null) {
        break missingId;
      }
      id = R.id.ll_alert_enable;
      LinearLayout llAlertEnable = ViewBindings.findChildViewById(rootView, id);
      if (llAlertEnable == null) {
        break missingId;
      }
      id = R.id.rl_alert_item;
      RelativeLayout rlAlertItem = ViewBindings.findChildViewById(rootView, id);
      if (rlAlertItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCloudAiIdentificationBinding((LinearLayout) rootView, itemHuman,
          itemPackage, itemPet, itemVehicle, llAlertEnable, rlAlertItem);
    }
    // Resolves the failed ID to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
